/*
 * Builds a HomeViewModel around the MovieRepository2 fetched from the scope by class, with both
 * other arguments null.
 */
package unnamed

object ViewModelCreator : Function2<Scope, ParametersHolder, HomeViewModel> {
        override fun invoke(
            scope: Scope,
            params: ParametersHolder
        ): HomeViewModel {
            return HomeViewModel(
                scope.get(MovieRepository2::class, null, null)
            )
        }
    }
