package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * State of a completion that ended with an exception.
 *
 * @param cause the exceptional completion cause.
 * @param handled whether the exception is already marked as handled.
 */
internal open class CompletedExceptionally(
    @JvmField val cause: Throwable,
    handled: Boolean = false
) {

    /**
     * Kept as an Int rather than a Boolean so handledUpdater can flip it atomically; 1 means
     * handled.
     */
    @Volatile
    private var _handled = if (handled) 1 else 0

    /**
     * Returns `true` when the exception is marked as handled.
     */
    val isHandled: Boolean get() = _handled != 0

    /**
     * Prints the runtime subclass name, e.g. "CompletedExceptionally[java.io.IOException]".
     */
    override fun toString(): String = "${this::class.java.simpleName}[$cause]"

    companion object {
        /**
         * The field name string must match the _handled property exactly, or the updater fails to
         * build.
         */
        @JvmField
        val handledUpdater =
            AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally::class.java, "_handled")
    }
}
