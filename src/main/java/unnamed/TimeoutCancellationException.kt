package unnamed

import java.util.concurrent.CancellationException
import kotlin.jvm.JvmField
import kotlinx.coroutines.Job

/**
 * The cancellation of a coroutine that timed out; it keeps a reference to that coroutine.
 */
class TimeoutCancellationException(
    message: String,
    @JvmField val coroutine: Job
) : CancellationException(message)
