/*
 * An abstract TaskLoop that exposes its thread and hands delayed tasks to DelayedScheduler unless
 * a subclass overrides this.
 */
package unnamed

internal abstract class ThreadBoundDispatcher : TaskLoop() {
    abstract val thread: Thread
    open fun scheduleAfter(timeMillis: Long, cancellable: DelayedTask) {
        DelayedScheduler.schedule(timeMillis, cancellable)
    }
}
