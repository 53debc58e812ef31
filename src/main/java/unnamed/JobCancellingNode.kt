package unnamed

/**
 * A JobNode that runs only when its job is cancelled, not when it completes normally.
 */
abstract class JobCancellingNode : JobNode()
