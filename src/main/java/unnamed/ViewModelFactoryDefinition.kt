/*
 * Factory that ignores its parameters and wraps the scope's MovieRepository2 in a
 * ViewModelWrapper.
 */
package unnamed


object ViewModelFactoryDefinition : Function2<Scope, ParametersHolder, ViewModelWrapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModelWrapper {
        return ViewModelWrapper(scope.get(MovieRepository2::class, null, null))
    }
}
