package unnamed

import java.util.Objects

class RxSchedulers {
    /**
     * [TaskScheduler] that runs on the main thread.
     */
    fun androidMainThread(): TaskScheduler {
        // Fails fast with "scheduler == null" when the main-thread scheduler is missing.
        return Objects.requireNonNull(MainThreadSchedulers.mainThread, "scheduler == null")
    }

    /**
     * [TaskScheduler] that runs on an IO thread.
     */
    fun io(): TaskScheduler {
        return SchedulerPool.io
    }
}
