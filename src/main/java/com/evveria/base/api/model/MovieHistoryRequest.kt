package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * Outgoing history body. Times are Long here but Int in MovieHistoryDetail, and the play URL is a
 * single String, not a list.
 */
data class MovieHistoryRequest(
    @field:Json(name = "last_episode_watched")
    val lastEpisodeWatched: String?,
    @field:Json(name = "last_time_watched")
    var lastTimeWatched: Long?,
    @field:Json(name = "current_episode")
    val currentEpisode: Int?,
    @field:Json(name = "total_episode")
    val totalEpisode: Int?,
    @field:Json(name = "episode_total_time")
    val episodeTotalTime: Long?,
    @field:Json(name = "episode_play_url")
    val episodePlayUrl: String?,
    @field:Json(name = "episode_id")
    val episodeId: Int?
)
