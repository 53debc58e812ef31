package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.Channel

/**
 * The producer coroutine of a channel flow: its body sends into the channel, which is closed when
 * the body ends, with the failure if it failed.
 */
class ChannelCoroutine<E>(parentContext: CoroutineContext, channel: Channel<E>) :
    DelegatingChannel<E>(parentContext, channel, true, true), SendableChannel<E> {

    override fun onCompleted(value: Unit) {
        _channel.close()
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        if (!_channel.close(cause) && !handled) ViewUtils.handleCoroutineException(context, cause)
    }
}
