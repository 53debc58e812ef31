package unnamed

/**
 * Queue node for a pending send; take always reports success.
 */
public abstract class SendElement<in E> : QueueNode(), Produce<E> {
    public abstract fun handleClosed(closed: ClosedChannel<*>)

    override fun take(): Any? = TAKE_SUCCESSFUL

    /**
     * Null by default, meaning undelivered elements get no cleanup.
     */
    public open fun getUndeliveredHandler(element: E): ((Throwable) -> Unit)? = null
}
