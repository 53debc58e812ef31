package unnamed

/**
 * The cast screens' view model (CastViewModelInitializer); it only holds the preferences where the
 * receiver id is kept.
 */
class CastViewModel(val appPreferences: AppPreferences) : BaseViewModel()
