package unnamed

/**
 * Queue node for a pending send; take always reports success.
 */
public abstract class SendElement<in E> : LockFreeListNode(), Producer<E> {
    public abstract fun handleClosed(closed: ClosedChannel<*>)

    override fun offerResult(): Any = ChannelSentinels.OFFER_SUCCESS

    /**
     * Null by default, meaning undelivered elements get no cleanup.
     */
    public open fun getUndeliveredHandler(element: E): ((Throwable) -> Unit)? = null
}
