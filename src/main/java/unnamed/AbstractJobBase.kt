package unnamed

/**
 * Base combining the callback and job roles.
 */
abstract class AbstractJobBase : ThrowableCallback(), JobInterface
