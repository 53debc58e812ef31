package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Buffer to preserve context elements and their values
 */
class FlowBuffer(
    @JvmField val context: CoroutineContext,
    size: Int
) {
    @JvmField
    var index: Int = 0

    @JvmField
    val values: Array<Any?> = arrayOfNulls<Any>(size)

    @JvmField
    val calls: Array<ThreadContextElement<Any?>?> = arrayOfNulls<ThreadContextElement<Any?>>(size)
}
