/*
 * Builds a MovieDetailViewModel from the MovieRepository, LocalRepository and AppPreferences in
 * the given scope and ignores the parameters; instance is one shared factory.
 */
package unnamed

class MovieDetailViewModelFactory : Function2<Scope, ParametersHolder, MovieDetailViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): MovieDetailViewModel =
        MovieDetailViewModel(scope.get<MovieRepository>(), scope.get<LocalRepository>(), scope.get<AppPreferences>())

    companion object {
        val instance = MovieDetailViewModelFactory()
    }
}
