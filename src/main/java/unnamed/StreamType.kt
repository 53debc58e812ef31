/*
 * Three-valued enum of stream kinds: the HLS and DASH adaptive formats plus a plain one.
 */
package unnamed

enum class StreamType {
    HLS,
    DASH,
    NORMAL
}
