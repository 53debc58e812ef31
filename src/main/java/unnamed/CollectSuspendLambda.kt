/*
 * Exposes a channel flow's collectTo as a suspend lambda that takes the channel to send into.
 */
package unnamed

fun <T> ChannelFlow<T>.collectSuspendLambda(): suspend (SendableChannel<T>) -> Unit = { scope ->
    collectTo(scope)
}
