/*
 * Moshi maps playback progress to JSON using the same keys as MovieHistoryDetail.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * Unlike MovieHistoryDetail, the two times are Long and episode_play_url is a single String rather
 * than a list of ServerData.
 */
data class MovieHistoryRequest(
    @Json(name = "last_episode_watched")
    val lastEpisodeWatched: String?,
    @Json(name = "last_time_watched")
    var lastTimeWatched: Long?,
    @Json(name = "current_episode")
    val currentEpisode: Int?,
    @Json(name = "total_episode")
    val totalEpisode: Int?,
    @Json(name = "episode_total_time")
    val episodeTotalTime: Long?,
    @Json(name = "episode_play_url")
    val episodePlayUrl: String?,
    @Json(name = "episode_id")
    val episodeId: Int?
)
