package unnamed

/**
 * Builds AppDatabase from five DAOs and RxSchedulers, passed in this constructor order.
 */
object AppDatabaseFactory : Function2<DependencyScope, InjectionParameters, AppDatabase> {
    override fun invoke(scope: DependencyScope, parameterHolder: InjectionParameters): AppDatabase {
        return AppDatabase(
                scope.get(LocalDao::class, null, null),
                scope.get(HistoryDao::class, null, null),
                scope.get(MovieDao::class, null, null),
                scope.get(FollowDataDao::class, null, null),
                scope.get(PageDao::class, null, null),
                scope.get(RxSchedulers::class, null, null)
        )
    }
}
