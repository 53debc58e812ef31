package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
/**
 * Runs onUndeliveredElement when a waiting send is removed before its element was taken. An
 * exception thrown by that callback is passed to the coroutine exception handler, not to the sender.
 */
@OptIn(InternalCoroutinesApi::class)
class SendElementWithUndeliveredHandler<E>(
    element: E,
    cont: CancellableContinuation<Unit>,
    @JvmField val onUndeliveredElement: (E) -> Unit
) : SendElement<E>(element, cont) {

    override fun remove(): Boolean {
        if (!super.remove()) {
            return false
        } else {
            this.onUndelivered()
            return true
        }
    }

    override fun onUndelivered() {
        val context = this.continuation.context
        // The callback gets the element that was sent. If it throws, the error is reported in the
        // sender's context.
        ViewUtils.callUndeliveredElementCatchingException(onUndeliveredElement, this.element, null)?.let {
            handleCoroutineException(context, it)

        }
    }
}
