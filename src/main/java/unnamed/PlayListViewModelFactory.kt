package unnamed

/**
 * Resolves both the movie repository and the database from the scope.
 */
@JvmField
val PlayListViewModelFactory: (Scope, DefinitionParameters) -> PlayListViewModel = { scope, definition ->
	val movieRepository = scope.c(MovieRepository2::class, null, null)
	val entityRepository = scope.c(AppDatabase2::class, null, null)
	PlayListViewModel(
		movieRepository = movieRepository,
		entityRepository = entityRepository
	)
}
