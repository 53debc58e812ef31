/*
 * Declares two marker symbols and converts milliseconds to nanoseconds, turning zero or negative
 * input into 0 and overflowing input into Long.MAX_VALUE.
 */
package unnamed

internal val REMOVED_TASK = Symbol("REMOVED_TASK")

internal val CLOSED_EMPTY = Symbol("CLOSED_EMPTY")

internal fun Long.millisToNanos(): Long =
    if (this > 0L) {
        if (this >= Long.MAX_VALUE / 1_000_000L) Long.MAX_VALUE else this * 1_000_000L
    } else {
        0L
    }
