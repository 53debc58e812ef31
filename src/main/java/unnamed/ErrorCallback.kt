package unnamed

/**
 * Adapts a Throwable callback into a retry; the throwable itself is ignored.
 */
class ErrorCallback(private val owner: RetryHandler, private val argument: Any?) :
        (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        owner.retry(argument)
    }
}
