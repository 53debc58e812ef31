/*
 * Time source that reads System.nanoTime, a monotonic clock for measuring intervals.
 */
package unnamed

object SystemTimeSource : TimestampSource() {
    override val timestamp: Long get() = System.nanoTime()
}
