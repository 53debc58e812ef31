/*
 * Builds a MovieViewModel by resolving its Context, both repositories, AppPreferences and
 * RequestHeaderProvider from the scope. Each lookup uses no qualifier and no parameters.
 */
package unnamed

import android.content.Context


object MovieViewModelDefinition : Function2<Scope, ParametersHolder, MovieViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): MovieViewModel {
        val repository = scope.get(MovieRepository::class, null, null) as MovieRepository
        val localRepository = scope.get(LocalRepository::class, null, null) as LocalRepository
        return MovieViewModel(scope.get(Context::class, null, null), repository, localRepository, scope.get(AppPreferences::class, null, null), scope.get(RequestHeaderProvider::class, null, null))
    }
}
