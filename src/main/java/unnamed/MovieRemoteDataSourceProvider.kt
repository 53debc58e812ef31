/*
 * Builds a new MovieRepository on each call from the Context, ApiService and RxSchedulers resolved
 * in the scope; the arguments are not read.
 */
package unnamed

import android.content.Context

object MovieRemoteDataSourceProvider : Function2<DefinitionScope, DefinitionArguments, MovieRepository> {
    override fun invoke(scope: DefinitionScope, params: DefinitionArguments): MovieRepository {
        return MovieRepository(
            scope.get<Context>(Context::class, null, null),
            scope.get<ApiService>(ApiService::class, null, null), scope.get<RxSchedulers>(RxSchedulers::class, null, null)
        )
    }
}
