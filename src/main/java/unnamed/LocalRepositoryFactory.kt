/*
 * Supplies a LocalRepository by resolving each constructor dependency from the same scope, with no
 * qualifier and no parameters.
 */
package unnamed

/**
 * Builds LocalRepository from five DAOs and RxSchedulers, passed in this constructor order.
 */
object LocalRepositoryFactory : Function2<DependencyScope, InjectionParameters, LocalRepository> {
    /**
     * parameterHolder is never read, so parameters passed by callers have no effect.
     */
    override fun invoke(scope: DependencyScope, parameterHolder: InjectionParameters): LocalRepository {
        return LocalRepository(
                scope.get(LocalDao::class, null, null),
                scope.get(HistoryDao::class, null, null),
                scope.get(MovieDao::class, null, null),
                scope.get(FollowDataDao::class, null, null),
                scope.get(PageDao::class, null, null),
                scope.get(RxSchedulers::class, null, null)
        )
    }
}
