/*
 * Picks the DelayScheduler: DelayedScheduler unless the kotlinx.coroutines.main.delay property is
 * set, in which case it uses the main dispatcher if that is a DelayScheduler.
 */
package unnamed

object MainDispatcherDelayHolder {

    @JvmField
    val isMainDelayEnabled: Boolean = systemProp("kotlinx.coroutines.main.delay", false)

    @JvmField
    val mainDelay: DelayScheduler = if (!isMainDelayEnabled) {
        DelayedScheduler
    } else {
        val main = mainDispatcher
        main.immediate
        if (main is DelayScheduler) main else DelayedScheduler
    }
}
