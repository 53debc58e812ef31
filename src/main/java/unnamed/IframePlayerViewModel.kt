package unnamed

/**
 * The iframe player's view model; the page it shows needs no data of its own.
 */
class IframePlayerViewModel : BaseViewModel()
