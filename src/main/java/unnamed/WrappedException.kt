/*
 * Exception that carries a message and a required underlying exception cause.
 */
package unnamed

class WrappedException(message: String, cause: Exception) : Exception(message, cause)
