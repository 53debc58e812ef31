/*
 * Builds a CastViewModel using AppPreferences resolved from the scope, ignoring the parameters.
 */
package unnamed

object CastViewModelInitializer : Function2<Scope, ParametersHolder, CastViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): CastViewModel = CastViewModel(
    appPreferences = scope.get(AppPreferences::class, null, null)
  )
}
