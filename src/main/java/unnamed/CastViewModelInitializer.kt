package unnamed

object CastViewModelInitializer : Function2<Scope, ParametersHolder, CastViewModel> {
  /**
   * The AppPreferences instance is resolved from the scope; the parameters holder is not read.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): CastViewModel = CastViewModel(
    appPreferences = p1.get(AppPreferences::class, null, null)
  )
}
