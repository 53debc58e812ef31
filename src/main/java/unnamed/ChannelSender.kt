/*
 * Declares two ways to hand over an element: suspending, and non-suspending.
 */
package unnamed

interface ChannelSender {

    suspend fun send(element: Any?)

    fun trySend(element: Any?)
}
