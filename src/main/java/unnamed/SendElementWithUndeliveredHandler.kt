package unnamed

/**
 * Runs onUndeliveredElement whenever a send is resumed. An exception thrown by that callback is
 * passed to the coroutine exception handler, not to the sender.
 */
class SendElementWithUndeliveredHandler<E>(
    element: E,
    cont: CancellableContinuation<Unit>,
    @JvmField val onUndeliveredElement: (E) -> Unit
) : SendElement<E>(element, cont) {

    override fun tryResumeSend(): Boolean {
        if (!super.tryResumeSend()) {
            return false
        } else {
            this.completeResumeSend()
            return true
        }
    }

    override fun completeResumeSend() {
        val context = this.cont.context
        // The callback gets the element that was sent. If it throws, the error is reported in the
        // sender's context.
        onUndeliveredElement.callUndeliveredElementCatchingException(this.element, null)?.let {
            handleCoroutineException(context, it)
        }
    }
}
