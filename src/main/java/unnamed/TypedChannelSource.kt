package unnamed

/**
 * Marks a channel source as typed; it adds no members.
 */
interface TypedChannelSource<out T> : ChannelSource<T>
