/*
 * Shared token symbols plus two preset EmptyLock values, one holding the locked token and one the
 * unlocked token.
 */
package unnamed

object MutexState {
    @JvmField val unlockFailToken = Symbol("UNLOCK_FAIL")
    @JvmField val lockedToken = Symbol("LOCKED")
    @JvmField val unlockedToken = Symbol("UNLOCKED")

    @JvmField val emptyLocked = EmptyLock(lockedToken)
    @JvmField val emptyUnlocked = EmptyLock(unlockedToken)
}
