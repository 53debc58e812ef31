package unnamed

object ViewModelFactory : Function2<DependencyScope, InjectionParameters, HomeViewModel> {
    /**
     * Resolves MovieRepository and LocalRepository from the scope with no qualifier or parameters.
     */
    override fun invoke(scope: DependencyScope, parameterHolder: InjectionParameters): HomeViewModel {
        return HomeViewModel(
                scope.get<MovieRepository>(MovieRepository::class, null, null),
                scope.get<LocalRepository>(LocalRepository::class, null, null)
        )
    }
}
