/*
 * Holds two arrays of the same length, size, both filled with nulls at creation, with index
 * starting at 0.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Buffer to preserve context elements and their values
 */
class ThreadState(
    @JvmField val context: CoroutineContext,
    size: Int
) {
    @JvmField
    var index: Int = 0

    /**
     * A negative size makes this allocation throw.
     */
    @JvmField
    val values: Array<Any?> = arrayOfNulls<Any>(size)

    @JvmField
    val elements: Array<ThreadContextElement<Any?>?> = arrayOfNulls<ThreadContextElement<Any?>>(size)
}
