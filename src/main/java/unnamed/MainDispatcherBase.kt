package unnamed

import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Base of the main-thread dispatcher and its immediate variant.
 */
abstract class MainDispatcherBase : MainCoroutineDispatcher() {

    /**
     * The immediate variant of this dispatcher; throws [UnsupportedOperationException]
     * where it is not available.
     */
    abstract override val immediate: MainDispatcherBase

    /**
     * Validates the argument, then returns this same dispatcher, so no separate limit is applied.
     */
    override fun limitedParallelism(parallelism: Int): MainCoroutineDispatcher {
        ViewUtils.checkParallelism(parallelism)
        return this
    }

    /**
     * Falls back to the class name and hex address when this is neither the main dispatcher nor
     * its immediate variant.
     */
    override fun toString(): String =
        mainDispatcherName() ?: "${javaClass.simpleName}@$hexAddress"

    /**
     * Returns "Dispatchers.Main" or "Dispatchers.Main.immediate" when this is the main dispatcher
     * or its immediate variant, otherwise null.
     */
    fun mainDispatcherName(): String? {
        // The main dispatcher is checked first. This means asking for its immediate variant
        // happens only when needed.
        if (this === mainDispatcher) return "Dispatchers.Main"
        return try {
            if (this === mainDispatcher.immediate) "Dispatchers.Main.immediate" else null
        } catch (e: UnsupportedOperationException) {
            null // Immediate is not supported
        }
    }
}
