/*
 * Builds the app's DI module, registering one definition for IframePlayerViewModel in the root
 * scope and then tracking that definition.
 */
package unnamed

object AppModules {

    val appModule: DiModule = ModuleFactory.buildModule {
        val scope = rootScope
        val options = makeOptions(false, false)
        val definition = DependencyDefinition(
            scope,
            IframePlayerViewModel::class,
            null,
            DiProviderHolder.INSTANCE,
            2,
            emptyList(),
            options
        )
        scope.register(definition)
        trackDefinition(definition)
    }
}
