package unnamed

/** A list node that is also a completion handler of a job. */
abstract class NodeBase : LockFreeListNode(), (Throwable?) -> Unit {
    abstract override fun invoke(cause: Throwable?)
}
