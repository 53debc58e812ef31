package unnamed

import kotlin.coroutines.CoroutineContext

/** The event loop of each thread, made on first use. */
object ThreadLocalEventLoop {
    private val loops = ThreadLocal<TaskLoop>()

    val eventLoop: TaskLoop
        get() = loops.get() ?: ThreadLoop(Thread.currentThread()).also { loops.set(it) }
}

/**
 * The loop of a thread that resumes coroutines in place; it only runs the unconfined tasks queued
 * meanwhile, and whatever is dispatched to it runs at once.
 */
private class ThreadLoop(override val thread: Thread) : ThreadBoundDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        block.run()
    }
}
