/*
 * Runs a wrapped Runnable as a scheduled task with a given time and task context.
 */
package unnamed

class BlockTask(
    @JvmField val block: Runnable,
    time: Long,
    taskContext: TaskContext
) : ScheduledTask(time, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            // Being in finally, this runs even when the block throws.
            taskContext.afterTask()
        }
    }

    override fun toString(): String = "Task[${block.classSimpleName}@${block.hexAddress}, $nanoTime, ${taskContext}]"
}
