/*
 * Coroutine dispatcher that sends every task to the shared scheduler's global queue in blocking
 * mode.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.CoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
object BlockingDispatcher : CoroutineDispatcher() {
  override fun dispatch(context: CoroutineContext, block: Runnable) {
    SchedulerHolder.instance.globalQueue.submit(block, TaskMode.Blocking, false)
  }

  override fun dispatchYield(context: CoroutineContext, block: Runnable) {
    // Yielded tasks go to the same queue in the same mode and differ only in passing true as the
    // last flag.
    SchedulerHolder.instance.globalQueue.submit(block, TaskMode.Blocking, true)
  }
}
