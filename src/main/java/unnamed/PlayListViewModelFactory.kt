/*
 * Resolves MovieRepository2 and LocalRepository from the scope without qualifiers and passes them
 * by name into a new PlayListViewModel.
 */
package unnamed

@JvmField
val PlayListViewModelFactory: (Scope, DefinitionParameters) -> PlayListViewModel = { scope, definition ->
	val movieRepository = scope.get<MovieRepository2>(MovieRepository2::class, null, null)
	val entityRepository = scope.get<LocalRepository>(LocalRepository::class, null, null)
	PlayListViewModel(
		movieRepository = movieRepository,
		entityRepository = entityRepository
	)
}
