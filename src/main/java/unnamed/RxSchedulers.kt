package unnamed

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Objects

class RxSchedulers {
    /**
     * [Scheduler] that runs on the main thread.
     */
    fun androidMainThread(): Scheduler {
        // Fails fast with "scheduler == null" when the main-thread scheduler is missing.
        return Objects.requireNonNull(AndroidSchedulers.mainThread(), "scheduler == null")
    }

    /**
     * [Scheduler] that runs on an IO thread.
     */
    fun io(): Scheduler {
        return Schedulers.io()
    }
}
