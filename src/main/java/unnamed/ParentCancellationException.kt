package unnamed

import java.util.concurrent.CancellationException
import kotlin.jvm.JvmField
import kotlinx.coroutines.Job

/**
 * A cancellation that keeps a reference to the parent job that caused it.
 */
class ParentCancellationException(
    message: String,
    @JvmField val parent: Job
) : CancellationException(message)
