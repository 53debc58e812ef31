package unnamed

/** What a task runs as; the worker tells it when the task has run. */
interface TaskContext {
    fun afterTask()
}

private class TaskContextImpl(private val blocking: Boolean) : TaskContext {
    override fun afterTask() {
        // nothing to account for: the workers here keep no per-mode counts
    }

    override fun toString(): String = if (blocking) "Blocking" else "NonBlocking"
}

object Tasks {
    @JvmField
    val NonBlocking: TaskContext = TaskContextImpl(false)
}

/** The context of tasks that may block, such as IO. */
object TaskMode {
    @JvmField
    val Blocking: TaskContext = TaskContextImpl(true)
}
