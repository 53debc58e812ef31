package unnamed

/**
 * Error type that carries a message and a cause.
 */
class d22(message: String?, cause: Throwable?) : Error(message, cause)
