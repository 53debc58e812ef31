/*
 * Unchecked exception carrying a message and a cause, both nullable.
 */
package unnamed

class WrappedRuntimeException(message: String?, cause: Throwable?) : RuntimeException(message, cause)
