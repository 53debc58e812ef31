package unnamed

/**
 * Registers MovieViewModel2 in the scope and marks the definition as a view model, so it is
 * obtained through the view model mechanism.
 */
val ViewModelModule: ScopeDsl.() -> Unit = {
    val definition = MovieViewModel2Definition
    val definitions = scopeDefinition
    val options = DefinitionOptions(false, false)
    val beanDefinition = BeanDefinition(
        definitions,
        MovieViewModel2::class,
        null,
        definition,
        2,
        emptyList(),
        options
    )
    definitions.save(beanDefinition)
    beanDefinition.setIsViewModel()
}
