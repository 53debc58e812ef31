/*
 * Flow wrapper whose collect hands the collector straight to the wrapped flow; it is also marked
 * as a TypedChannelSource.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DelegatingFlow<T>(val flow: Flow<T>, job: Job) : Flow<T>, TypedChannelSource<T> {
    override suspend fun collect(collector: FlowCollector<T>) = flow.collect(collector)
}
