@file:JvmName("CoroutineClassNames")

package unnamed

// Each name falls back to a fixed value when the class cannot be loaded
@JvmField
val baseContinuationClassName: String = runCatching {
    Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").canonicalName
}.getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }

/**
 * Looks up a class by its JVM name, falling back to the coroutine stack-trace recovery name when
 * it is not found.
 */
@JvmField
val stackTraceRecoveryClassName: String = runCatching {
    Class.forName("unnamed.CoroutineClassNames").canonicalName
}.getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }
