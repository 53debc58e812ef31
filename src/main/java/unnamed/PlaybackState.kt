package unnamed

/**
 * Enum for different playback states
 */
enum class PlaybackState {
    /**
     * This order is the declaration order, which ordinal and compareTo rely on.
     */
    PLAYING,
    PAUSED,
    BUFFERING,
    IDLE,
    ENDED
}
