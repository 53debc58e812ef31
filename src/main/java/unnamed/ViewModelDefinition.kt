/*
 * Factory for MovieViewModel: each constructor argument is looked up from the given scope by its
 * class, passing null for the other two arguments.
 */
package unnamed

import android.content.Context

object ViewModelDefinition : (KoinScope, ParametersHolder) -> MovieViewModel {
    override fun invoke(s: KoinScope, p: ParametersHolder) =
        MovieViewModel(
            context = s.get(Context::class, null, null),
            movieRepository = s.get(MovieRepository::class, null, null),
            db = s.get(LocalRepository::class, null, null),
            appPreferences = s.get(AppPreferences::class, null, null),
            requestHeaderProvider = s.get(RequestHeaderProvider::class, null, null)
        )
}
