/*
 * Base class for runnable tasks that store a nano time and a task context.
 */
package unnamed

import kotlin.jvm.JvmField

abstract class ScheduledTask(
    @JvmField
    var nanoTime: Long,
    @JvmField
    var taskContext: TaskContext
) : Runnable {
    constructor() : this(0, Tasks.NonBlocking)
}
