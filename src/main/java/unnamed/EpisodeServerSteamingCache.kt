package unnamed

import com.evveria.base.api.model.ServerData

/**
 * Server data for one episode of one movie, stamped with its update time.
 */
data class EpisodeServerSteamingCache(
    val movieId: Int,
    val episodeId: Int,
    val updated: Long,
    val serverData: List<ServerData>
)
