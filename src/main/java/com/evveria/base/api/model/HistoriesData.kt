/*
 * Holds one viewing-history entry decoded by Moshi from snake_case JSON keys into camelCase
 * properties.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * Every field is nullable, so missing keys arrive as null; lastEpisodeWatched is the only string
 * field.
 */
data class HistoriesData(

    @Json(name = "last_episode_watched")
    val lastEpisodeWatched: String?,

    @Json(name = "current_episode")
    val currentEpisode: Int?,

    @Json(name = "total_episode")
    val totalEpisode: Int?,

    @Json(name = "last_time_watched")
    val lastTimeWatched: Int?,

    @Json(name = "episode_total_time")
    val episodeTotalTime: Int?

)
