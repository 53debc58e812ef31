package unnamed

// Registers PlayListViewModel as a factory definition in the scope.
val playlistModule: ScopeDsl.() -> Unit = {
    val definition = BeanDefinition(
        scopeDefinition,
        PlayListViewModel::class,
        null,
        playListViewModelDefinition,
        2,
        emptyList(),
        DefinitionOptions(false, false)
    )
    scopeDefinition.save(definition)
    ViewUtils.declareDefinition(definition)
}
