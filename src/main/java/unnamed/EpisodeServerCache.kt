/*
 * Record of the server list fetched for one episode of a movie, with its creation time.
 */
package unnamed

import com.evveria.base.api.model.ServerData

data class EpisodeServerCache(
    val movieId: Int,
    val episodeId: Int,
    val createdAt: Long,
    val serverData: List<ServerData>
)
