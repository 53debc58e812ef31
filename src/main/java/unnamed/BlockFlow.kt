/*
 * Holds a suspend block that takes a FlowCollector<T>, exposed as an AbstractFlow of non-null
 * values.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class BlockFlow<T : Any>(
    val block: suspend (FlowCollector<T>) -> Unit
) : AbstractFlow<T>()
