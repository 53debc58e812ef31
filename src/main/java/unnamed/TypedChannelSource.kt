/*
 * Marker interface that adds no members to Flow.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface TypedChannelSource<out T> : Flow<T>
