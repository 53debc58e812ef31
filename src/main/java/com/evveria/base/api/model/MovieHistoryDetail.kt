/*
 * Moshi reads one watch-history entry into this class, matching each property to the JSON key in
 * its @Json annotation; every property is nullable.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * lastTimeWatched is the only var, so it can be changed after parsing; here it is an Int, while
 * MovieHistoryRequest holds a Long.
 */
data class MovieHistoryDetail(
    @Json(name = "episode_id")
    val episodeId: Int?,
    @Json(name = "last_episode_watched")
    val lastEpisodeWatched: String?,
    @Json(name = "current_episode")
    val currentEpisode: Int?,
    @Json(name = "total_episode")
    val totalEpisode: Int?,
    @Json(name = "last_time_watched")
    var lastTimeWatched: Int?,
    @Json(name = "episode_total_time")
    val episodeTotalTime: Int?,
    @Json(name = "updated_at")
    val updatedAt: Long?,
    @Json(name = "episode_play_url")
    val episodePlayUrl: List<ServerData>?,
    @Json(name = "server_data")
    val serverData: List<ServerData>?
)
