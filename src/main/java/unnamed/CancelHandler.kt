package unnamed

/**
 * Base of a cancellation callback that is also a state that is not completed.
 */
abstract class CancelHandler : ThrowableCallback(), NotCompleted
