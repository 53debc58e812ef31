package unnamed

/**
 * An object to hold global/singleton variables
 */
object SingletonHolder {
    /**
     * Process-wide and null until assigned; nothing synchronizes access to it.
     */
    @JvmField
    var cachedDefinitions: ValueProvider? = null
}
