package unnamed

/**
 * Wraps collectTo so the buffer can be passed where a send-scope block is expected.
 */
fun <T> ChannelFlowBuffer<T>.collectSuspendLambda(): suspend (SendScope<T>) -> Unit = { scope ->
    collectTo(scope)
}
