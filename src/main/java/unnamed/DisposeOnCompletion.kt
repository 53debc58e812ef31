/*
 * Job node that disposes its DisposableHandle on invoke or resume; the cause is never read.
 */
package unnamed

import kotlinx.coroutines.DisposableHandle

class DisposeOnCompletion(
    val disposable: DisposableHandle
) : JobNode() {
    /**
     * Both completion paths dispose the handle.
     */
    override fun invoke(cause: Throwable?) {
        disposable.dispose()
    }

    fun resume(cause: Throwable?) {
        disposable.dispose()
    }
}
