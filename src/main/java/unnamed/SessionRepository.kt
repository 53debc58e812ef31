package unnamed

/**
 * IframePlayerActivity's view model (AppModules); the embedded player keeps no state of its own.
 */
class SessionRepository : BaseViewModel()
