package unnamed

import java.util.concurrent.Executors

/** The shared pool of worker threads behind the IO dispatcher. */
class SchedulerHolder private constructor() {
    @JvmField
    val globalQueue = GlobalQueue()

    class GlobalQueue {
        private val workers = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "DefaultDispatcher-worker").apply { isDaemon = true }
        }

        /** Runs [block] on a worker; [tailDispatch] (run after the current task) is only a hint. */
        @Suppress("UNUSED_PARAMETER")
        fun submit(block: Runnable, taskContext: TaskContext, tailDispatch: Boolean) {
            workers.execute {
                try {
                    block.run()
                } finally {
                    taskContext.afterTask()
                }
            }
        }
    }

    companion object {
        @JvmField
        val instance = SchedulerHolder()
    }
}
