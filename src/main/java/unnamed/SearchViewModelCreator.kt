/*
 * Resolves MovieRepository and LocalRepository from the scope for each new SearchViewModel it
 * builds.
 */
package unnamed


/**
 * Builds a [SearchViewModel] from the injection scope.
 */

object SearchViewModelCreator: Function2<InjectionScope, InjectionParameters, SearchViewModel> {
    /**
     * Both dependencies are resolved with no qualifier and no parameters.
     */
    override fun invoke(scope: InjectionScope, parametersHolder: InjectionParameters): SearchViewModel {
        return SearchViewModel(
            movieRepository = scope.resolve(MovieRepository::class, null, null),
            db = scope.resolve(LocalRepository::class, null, null)
        )
    }
}
