package unnamed

import kotlinx.coroutines.flow.FlowCollector as Flow2

/**
 * Flow whose collection is delegated to the given suspending block.
 */
internal class BlockFlow<T : Any>(
    val block: suspend (Flow2<T>) -> Unit
) : AbstractFlow<T>()
