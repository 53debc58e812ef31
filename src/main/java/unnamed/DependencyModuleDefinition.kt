/*
 * Declares the module's contents: one AppPreferences definition, built by ServiceDefinition and
 * registered in the module's root scope.
 */
package unnamed


object DependencyModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        val definition = KoinDefinitionBuilder(module.rootScope, AppPreferences::class, null, ServiceDefinition, 1, emptyList(), module.createOptions(false, false))
        module.rootScope.register(definition)
    }
}
