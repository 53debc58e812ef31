package unnamed

/**
 * A value that may be absent, so callers must handle null.
 */
interface ValueHolder {
    fun getValue(): String?
}
