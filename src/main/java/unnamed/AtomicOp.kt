package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * An operation that threads meeting it help to finish: the first decision reached by prepare is
 * the one every helper completes with.
 */
abstract class AtomicOp<in T> : OpDescriptor() {
    private val consensus = AtomicReference<Any?>(NO_DECISION)

    abstract fun prepare(affected: T): Any?

    abstract fun complete(affected: T, failure: Any?)

    @Suppress("UNCHECKED_CAST")
    final override fun apply(target: Any?): Any? {
        var decision = consensus.get()
        if (decision === NO_DECISION) {
            consensus.compareAndSet(NO_DECISION, prepare(target as T))
            decision = consensus.get()
        }
        complete(target as T, decision)
        return decision
    }

    private companion object {
        val NO_DECISION = Any()
    }
}
