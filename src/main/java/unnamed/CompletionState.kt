package unnamed

import kotlin.coroutines.Continuation

/** A result as a state: the value, CompletedWithCancellation or CompletedExceptionally. */
fun <T> Result<T>.toState(onCancellation: ((cause: Throwable) -> Unit)? = null): Any? =
    fold(
        { if (onCancellation != null) CompletedWithCancellation(it, onCancellation) else it },
        { CompletedExceptionally(it) }
    )

/** The state back as the result that [continuation] is resumed with. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun <T> Any?.toResult(continuation: Continuation<T>): Result<T> =
    if (this is CompletedExceptionally) Result.failure(cause) else Result.success(this as T)

/** Modes 1 and 2 (cancellable, and cancellable and reusable) check the job before resuming. */
val Int.isCancellableMode: Boolean get() = this == 1 || this == 2
