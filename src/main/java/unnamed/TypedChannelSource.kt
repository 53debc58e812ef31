package unnamed

import kotlinx.coroutines.flow.Flow as ChannelSource

/**
 * Marks a channel source as typed; it adds no members.
 */
interface TypedChannelSource<out T> : ChannelSource<T>
