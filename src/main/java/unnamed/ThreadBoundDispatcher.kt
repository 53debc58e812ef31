package unnamed

internal abstract class ThreadBoundDispatcher : EventLoop() {
    abstract val thread: Thread
    /**
     * Delayed work is handed to DelayedScheduler rather than run on this thread.
     */
    open fun scheduleAfter(timeMillis: Long, cancellable: TaskScheduler.ScheduledTask) {
        DelayedScheduler.schedule(timeMillis, cancellable)
    }
}
