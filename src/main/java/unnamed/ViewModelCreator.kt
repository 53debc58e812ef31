package unnamed

object ViewModelCreator : Function2<Scope, ParametersHolder, HomeViewModel> {
        override fun invoke(
            viewModel: Scope,
            params: ParametersHolder
        ): HomeViewModel {
            // The repository is fetched from the scope without a qualifier or parameters.
            return HomeViewModel(
                viewModel.get(MovieRepository2::class, null, null) as MovieRepository2
            )
        }
    }
