package unnamed

// Registers HomeViewModel as a factory definition in the scope.
val viewModelsModule: ScopeDsl.() -> Unit = {
    val definition = BeanDefinition(
        scopeDefinition,
        HomeViewModel::class,
        null,
        homeViewModelDefinition,
        2,
        emptyList(),
        DefinitionOptions(false, false)
    )
    scopeDefinition.save(definition)
    ViewUtils.declareDefinition(definition)
}
