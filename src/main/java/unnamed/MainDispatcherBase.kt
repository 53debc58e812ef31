package unnamed

/**
 * Base of the main-thread dispatcher and its immediate variant.
 */
abstract class MainDispatcherBase : MainCoroutineDispatcher() {

    /**
     * The immediate variant of this dispatcher; throws [UnsupportedOperationException]
     * where it is not available.
     */
    abstract val immediate: MainDispatcherBase

    /**
     * Validates the argument, then returns this same dispatcher, so no separate limit is applied.
     */
    override fun limitedParallelism(parallelism: Int): MainCoroutineDispatcher {
        parallelism.checkParallelism()
        return this
    }

    /**
     * Falls back to the class name and hex address when this is neither the main dispatcher nor
     * its immediate variant.
     */
    override fun toString(): String =
        toStringInternalImpl() ?: "${javaClass.simpleName}@$hexAddress"

    /**
     * Returns "Dispatchers.Main" or "Dispatchers.Main.immediate" when this is the main dispatcher
     * or its immediate variant, otherwise null.
     */
    fun toStringInternalImpl(): String? {
        // The main dispatcher is checked first. This means asking for its immediate variant
        // happens only when needed.
        if (this === MainDispatcherHolder.dispatcher) return "Dispatchers.Main"
        return try {
            if (this === MainDispatcherHolder.dispatcher.immediate) "Dispatchers.Main.immediate" else null
        } catch (e: UnsupportedOperationException) {
            null // Immediate is not supported
        }
    }
}
