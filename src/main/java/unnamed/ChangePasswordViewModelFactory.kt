/*
 * Builds a ChangePasswordViewModel from the MovieRepository2 resolved in the given scope without a
 * qualifier.
 */
package unnamed

@JvmField
val ChangePasswordViewModelFactory: (Scope, DefinitionParameters) -> ChangePasswordViewModel = { scope, definition ->
	val movieRepository = scope.get<MovieRepository2>(MovieRepository2::class, null, null)
	ChangePasswordViewModel(movieRepository)
}
