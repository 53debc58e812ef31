package unnamed

/**
 * Collecting simply delegates to flow. The job argument is not kept.
 */
class DelegatingFlow<T>(val flow: Flow<T>, job: Job) : Flow<T>, CancellableFlow {
    override suspend fun collect(collector: FlowCollector<T>) = flow.collect(collector)
}
