/*
 * A CancellationException that carries the cancelled Job and an optional cause. Equality compares
 * message, job and cause, so equal cancellations also compare and hash alike.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

class JobCancellationException(
    message: String,
    cause: Throwable?,
    @JvmField val job: Job
) :
    CancellationException(message) {
    init {
        if (cause != null) initCause(cause)
    }

    override fun equals(other: Any?): Boolean =
        other === this || other is JobCancellationException && other.message == message && other.job == job && other.cause == cause

    /**
     * The message is never null here, since the constructor takes a non-null String.
     */
    override fun hashCode(): Int =
        (message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0)

    override fun fillInStackTrace(): Throwable {
        // The stack trace is always left empty.
        stackTrace = emptyArray()
        return this
    }

    override fun toString(): String = "${super.toString()}; job=$job"
}
