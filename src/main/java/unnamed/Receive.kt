package unnamed

/**
 * Queue node for a waiting receiver; an offer to it always reports success.
 */
public abstract class Receive<in E> : LockFreeListNode(), ReceiveOrClosed<E> {
    public abstract fun handleClosed(closed: ClosedChannel<*>)

    override fun offerResult(): Any = ChannelSentinels.OFFER_SUCCESS

    /**
     * Null by default, meaning undelivered elements get no cleanup.
     */
    public open fun getUndeliveredHandler(element: E): ((Throwable) -> Unit)? = null
}
