package unnamed

/** What an onUndeliveredElement handler threw, wrapped. */
class UndeliveredElementException(message: String, cause: Throwable) : RuntimeException(message, cause)
