/*
 * Throwable that carries only a message, with no cause attached.
 */
package unnamed

class MessageException(message: String) : Throwable(message)
