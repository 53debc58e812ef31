/*
 * Registers HomeViewModel in the scope's definition, built by HomeViewModelFactoryDefinition and
 * not created eagerly, then passes that same saved definition to ViewUtils.markAsViewModel.
 */
package unnamed


object ScopedViewModelDefinition : Function1<KoinScopeDsl, Unit> {
    override fun invoke(scope: KoinScopeDsl) {
        val scopeDefinition = scope.scopeDefinition
        val def = KoinBeanDefinition<HomeViewModel>(
            scopeDefinition,
            HomeViewModel::class,
            null,
            HomeViewModelFactoryDefinition,
            2,
            emptyList(),
            KoinOptions(
                _createEagerInstance = false,
                _isExternalDefinition = false
            )
        )

        scopeDefinition.save(def)
        ViewUtils.markAsViewModel(def)
    }
}
