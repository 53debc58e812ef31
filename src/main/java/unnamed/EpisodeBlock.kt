package unnamed

/**
 * One block of the episode list, from episode number start to end (both included, 1-based).
 */
data class EpisodeBlock(
    val start: Int,
    val end: Int,
    var selected: Boolean = false
)
