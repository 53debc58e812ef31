/*
 * Error type whose optional message and cause both go straight to the superclass constructor.
 */
package unnamed

class CoroutinesInternalError(message: String?, cause: Throwable?) : Error(message, cause)
