package unnamed

/** Marks a job that is completed by the code that made it rather than by a coroutine body. */
interface BackgroundJob
