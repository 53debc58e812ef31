package unnamed

/**
 * Linked list node that waits in a queue until it is resumed or closed.
 */
abstract class QueuedNode : LockFreeListNode() {
    /**
     * Called after tryResume succeeds, to finish the resume outside the lock-free step.
     */
    abstract fun completeResume()

    abstract fun result(): Any?

    abstract fun onClosed(closed: ClosedChannel<*>)

    /**
     * A non-null Symbol means the resume was claimed; null means the node could not be resumed.
     */
    abstract fun tryResume(operation: OpDescriptor?): Symbol?

    open fun onUndelivered() {}
}
