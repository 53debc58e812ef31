package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

import kotlin.PublishedApi
import kotlin.jvm.JvmField

/**
 * _next decides membership: a node is removed once _next holds a RemovedRef. _prev is only a hint
 * that correctPrev repairs. A lone node points to itself both ways.
 */
public open class LockFreeListNode {
    companion object {
        @JvmField
        val nextUpdater: AtomicReferenceFieldUpdater<LockFreeListNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeListNode::class.java, Any::class.java, "_next")

        @JvmField
        val prevUpdater: AtomicReferenceFieldUpdater<LockFreeListNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeListNode::class.java, Any::class.java, "_prev")

        @JvmField
        val removedRefUpdater: AtomicReferenceFieldUpdater<LockFreeListNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeListNode::class.java, Any::class.java, "_removedRef")
    }

    @JvmField @Volatile var _next: Any? = this // next node, RemovedRef or OpDescriptor
    @JvmField @Volatile var _prev: Any? = this
    @Volatile private var _removedRef: Any? = null // lazily cached removed ref to this

    /**
     * Adds [node] after this node if [next] is still the current next node.
     */
    @PublishedApi
    internal fun addNext(node: LockFreeListNode, next: LockFreeListNode): Boolean {
        // lazySet suffices because node is not reachable yet; the CAS below publishes these
        // writes.
        prevUpdater.lazySet(node, this)
        nextUpdater.lazySet(node, next)
        // Fails if next changed since the caller read it; the caller must re-read and retry.
        if (!nextUpdater.compareAndSet(this, next, node)) return false
        node.finishAdd(next)
        return true
    }

    /**
     * Fixes up the prev link of this node, helping pending operations and removals on the way.
     * Returns `null` when this node is removed.
     */
    public fun correctPrev(op: OpDescriptor?): LockFreeListNode? {
        retry@ while (true) {
            // Walks forward from the cached prev until it finds the node whose next is this.
            val oldPrev = _prev as LockFreeListNode
            var prev = oldPrev
            var last: LockFreeListNode? = null // node whose next is prev
            while (true) {
                val prevNext = prev._next
                if (prevNext === this) {
                    // The cached prev is still right, so nothing is written.
                    if (oldPrev === prev) return prev
                    // Another thread changed _prev; start again from its new value.
                    if (!prevUpdater.compareAndSet(this, oldPrev, prev)) continue@retry
                    return prev
                }
                if (isRemoved) return null
                if (prevNext == null) return prev
                // Completes the pending operation on prev, then restarts because links may have
                // moved.
                if (prevNext is OpDescriptor) {
                    prevNext.apply(prev)
                    continue@retry
                }
                // prev is removed: unlink it from last by swinging last._next past it, or step
                // further back when no last exists.
                if (prevNext is RemovedRef) {
                    if (last != null) {
                        if (!nextUpdater.compareAndSet(last, prev, prevNext.ref)) continue@retry
                        // Resumes from last, which now points past the removed node.
                        prev = last
                        last = null
                    } else {
                        prev = prev._prev as LockFreeListNode
                    }
                    continue
                }
                // Remembers the node pointing at the new prev so a removed prev can be unlinked
                // from it.
                last = prev
                prev = prevNext as LockFreeListNode
            }
        }
    }

    /**
     * Points the prev link of [next] at this node once this node has been linked before it.
     */
    public fun finishAdd(next: LockFreeListNode) {
        // Retries until next._prev points here, stopping once this node is no longer directly
        // before next.
        do {
            val nextPrev = next._prev as LockFreeListNode
            if (this.next !== next) return
        } while (!prevUpdater.compareAndSet(next, nextPrev, this))
        // This node was removed during the add, so next's prev is repaired to skip it.
        if (isRemoved) {
            next.correctPrev(null)
        }
    }

    /**
     * The raw next reference, after helping any pending operation to complete.
     */
    public val next: Any? get() {
        while (true) {
            val current = _next
            // Pending operations are completed first, so callers never see an OpDescriptor.
            if (current !is OpDescriptor) return current
            current.apply(this)
        }
    }

    /**
     * Returns next node that is not a _removed node_.
     */
    public val nextNode: LockFreeListNode get() {
        val current = this.next
        // A removed node's successor is held inside its RemovedRef.
        return (current as? RemovedRef)?.ref ?: current as LockFreeListNode
    }

    public val prevNode: LockFreeListNode get() {
        // When this node is removed, walks back over removed nodes from the cached prev.
        val prev = correctPrev(null)
        if (prev != null) return prev
        var node = _prev as LockFreeListNode
        while (node.isRemoved) node = node._prev as LockFreeListNode
        return node
    }

    /**
     * Only for a removed node; next must be a RemovedRef or the cast throws.
     */
    public fun helpRemove() {
        (next as RemovedRef).ref.helpRemovePrev()
    }

    @PublishedApi
    internal fun helpRemovePrev() {
        var node = this
        // Skips successive removed nodes to the first live one, then corrects its prev, unlinking
        // them.
        while (true) {
            val current = node.next
            if (current !is RemovedRef) {
                node.correctPrev(null)
                return
            }
            node = current.ref
        }
    }

    /**
     * Returns `true` if this node is logically removed from the list.
     */
    public open val isRemoved: Boolean get() = next is RemovedRef

    /**
     * true only when this call marked the node removed.
     */
    public open fun remove(): Boolean = removeOrNext() == null

    /**
     * Removes this node's next link. Returns `null` on success, otherwise the node that
     * could not be removed.
     */
    @PublishedApi
    internal fun removeOrNext(): LockFreeListNode? {
        while (true) {
            val current = this.next
            if (current is RemovedRef) return current.ref
            // next pointing to itself means the node is linked into no list; it is returned
            // unchanged.
            if (current === this) return current as LockFreeListNode
            val nextNode = current as LockFreeListNode
            // The RemovedRef is cached on the successor; a racing duplicate wraps the same node,
            // so lazySet suffices.
            var removed = nextNode._removedRef as RemovedRef?
            if (removed == null) {
                removed = RemovedRef(nextNode)
                removedRefUpdater.lazySet(nextNode, removed)
            }
            // Marks this node removed only if next is unchanged, then unlinks it through the
            // successor's correctPrev; otherwise loops.
            if (nextUpdater.compareAndSet(this, current, removed)) {
                nextNode.correctPrev(null)
                return null
            }
        }
    }

    /**
     * Tries to add [node] after this node under [condAdd].
     * Returns 0 if the next node changed, 1 if added, 2 if the condition failed.
     */
    @PublishedApi
    internal fun tryCondAddNext(node: LockFreeListNode, next: LockFreeListNode, condAdd: CondAddOp): Int {
        prevUpdater.lazySet(node, this)
        nextUpdater.lazySet(node, next)
        // Records the expected next so complete() can restore it when the condition fails.
        condAdd.oldNext = next
        // The descriptor goes in first; readers meet it through next and help perform it.
        if (!nextUpdater.compareAndSet(this, next, condAdd)) return 0
        // Null from perform maps to 1, anything else to 2.
        return if (condAdd.apply(this) == null) 1 else 2
    }

    override fun toString(): String = "$classSimpleName@$hexAddress"

    @PublishedApi
    internal abstract class CondAddOp(
        @JvmField val newNode: LockFreeListNode
    ) : AtomicOp<LockFreeListNode>() {
        @JvmField
        var oldNext: LockFreeListNode? = null

        override fun complete(affected: LockFreeListNode, failure: Any?) {
            val success = failure == null
            // Swaps the descriptor for newNode on success or back to oldNext on failure; only the
            // CAS winner finishes the add.
            val update = if (success) newNode else oldNext
            if (update != null && nextUpdater.compareAndSet(affected, this, update) && success) {
                newNode.finishAdd(oldNext!!)
            }
        }
    }

    public abstract class NodeOpDescriptor : OpDescriptor()
}
