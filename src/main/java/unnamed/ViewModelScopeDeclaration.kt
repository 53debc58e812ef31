package unnamed

/**
 * Registers the scoped view model definition whenever the scope is built.
 */
object ViewModelScopeDeclaration : (ScopeBuilder) -> Unit {
    override fun invoke(builder: ScopeBuilder) {
        val scope = builder.scope
        // Registers the view model definition in the scope and flags it as a view model.
        val definition = BeanDefinition(
            scope, ScopedViewModel::class, null, ScopedViewModelFactory, 2, emptyList(),
            DefinitionOptions(false, false)
        )
        // Added first, then marked, so the marked definition is the registered one.
        scope.addDefinition(definition)
        ViewUtils.markAsViewModel(definition)
    }
}
