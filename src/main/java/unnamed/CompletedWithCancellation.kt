package unnamed

// A result paired with the handler to run when it gets cancelled
data class CompletedWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (Throwable) -> Unit
)
