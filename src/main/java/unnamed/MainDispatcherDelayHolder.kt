package unnamed

object MainDispatcherDelayHolder {

    @JvmField
    val isMainDelayEnabled: Boolean = systemProp("kotlinx.coroutines.main.delay", false)

    @JvmField
    val mainDelay: DelayScheduler = if (!isMainDelayEnabled) {
        Schedulers.DelayedScheduler
    } else {
        val main = MainDispatcherSource.dispatcher
        main.getImmediate()
        if (main is DelayScheduler) main else Schedulers.DelayedScheduler
    }
}
