package com.evveria.base.api.model

import unnamed.JsonName

/**
 * All fields are nullable; a missing key leaves null rather than zero, so progress math must check
 * each value before dividing or comparing.
 */
data class HistoriesData(

    @field:JsonName(name = "last_episode_watched")
    val lastEpisodeWatched: String?,

    @field:JsonName(name = "current_episode")
    val currentEpisode: Int?,

    @field:JsonName(name = "total_episode")
    val totalEpisode: Int?,

    @field:JsonName(name = "last_time_watched")
    val lastTimeWatched: Int?,

    @field:JsonName(name = "episode_total_time")
    val episodeTotalTime: Int?

)
