/*
 * Registers ProfileViewModel in the module's scope declaration. A provider definition that uses
 * ProfileViewModelFactory is saved to the scope and then marked as a view model through
 * SharedExtensions.
 */
package unnamed

object ModuleInitializer : Function1<KoinScopeDsl, Unit> {
    override fun invoke(module: KoinScopeDsl) {
        val scopeDeclaration = module.scopeDeclaration
        val options = DefinitionOptions(false, false)
        // ProfileViewModel is provided by ProfileViewModelFactory within this scope
        val definition = ProviderDefinition(
                scopeDeclaration,
                ProfileViewModel::class,
                null,
                ProfileViewModelFactory,
                2,
                emptyList(),
                options
        )
        scopeDeclaration.save(definition)
        SharedExtensions.markAsViewModel(definition)
    }
}
