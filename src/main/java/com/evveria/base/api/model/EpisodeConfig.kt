/*
 * Moshi model holding the switch_episode_server integer, which is null when absent.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class EpisodeConfig(
    @Json(name = "switch_episode_server")
    val switchEpisodeServer: Int?
)
