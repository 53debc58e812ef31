package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.MutexState.unlockedToken as UNLOCKED

class SuspendLock : AbstractLock<Any>() {

    // `_state` is null while free, UNLOCKED while taken without a waiter,
    // or the continuation that waits to be resumed.
    @Volatile
    @JvmField
    var _state: Any? = null

    override fun tryLock(owner: Any): Boolean = stateUpdater.compareAndSet(this, null, UNLOCKED)

    suspend fun lockSuspend() {
        // wait in `_state` unless it has already left the UNLOCKED state
        suspendCancellableCoroutine<Unit> { cont ->
            if (!stateUpdater.compareAndSet(this, UNLOCKED, cont)) {
                // The swap fails when the state is not UNLOCKED, for example already freed, so the
                // caller resumes at once instead of waiting.
                cont.resume(Unit)
            }
        }
    }

    override fun unlockInternal(owner: Any): Array<out Continuation<Unit>?> {
        // A waiting continuation is handed back to be resumed.
        @Suppress("UNCHECKED_CAST")
        val waiter = stateUpdater.getAndSet(this, null) as? Continuation<Unit> ?: return Continuations.EMPTY
        return arrayOf(waiter)
    }

    companion object {
        /**
         * Looked up by field name at class load; renaming `_state` breaks this.
         */
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<SuspendLock, Any> =
            AtomicReferenceFieldUpdater.newUpdater(SuspendLock::class.java, Any::class.java, "_state")
    }
}
