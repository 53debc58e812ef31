package unnamed

import kotlin.coroutines.Continuation

/** A lock whose waiters suspend: what an owner needs to take it, and to let it go. */
abstract class AbstractLock<in T> {
    /** Takes the lock at once if it is free. */
    abstract fun tryLock(owner: T): Boolean

    /** Frees the lock; returns the waiters to resume. */
    abstract fun unlockInternal(owner: T): Array<out Continuation<Unit>?>
}
