/*
 * Error callback that ignores the throwable and retries with the stored argument.
 */
package unnamed

class ErrorCallback(private val owner: RetryHandler, private val argument: Any?) :
        (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        owner.retry(argument)
    }
}
