/*
 * Plain Exception subclass carrying only an optional message and no cause.
 */
package unnamed

class InvalidStateException(message: String?) : Exception(message)
