/*
 * Cancellation node that passes the cause to its handler at most once, however often invoke is
 * called.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class InvokeOnCancelling(val handler: (Throwable?) -> Unit) : JobCancellingNode() {
    /**
     * AtomicIntegerFieldUpdater requires a volatile Int field.
     */
    @Volatile private var _invoked = 0

    override fun invoke(cause: Throwable?) { handle(cause) }

    fun handle(e: Throwable?) {
        // Only the caller that moves _invoked from 0 to 1 runs the handler, so later or concurrent
        // calls do nothing.
        if (invokedUpdater.compareAndSet(this, 0, 1))
            handler.invoke(e)
    }
    companion object {
        @JvmField
        val invokedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(InvokeOnCancelling::class.java, "_invoked")
    }
}
