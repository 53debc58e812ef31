/*
 * Abstract holder of a single Long timestamp that each subclass must supply.
 */
package unnamed

abstract class TimestampSource {
    abstract val timestamp: Long
}
