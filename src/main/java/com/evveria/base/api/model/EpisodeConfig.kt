package com.evveria.base.api.model

import unnamed.Json

/**
 * Nullable because the response may omit the key; callers must handle null.
 */
data class EpisodeConfig(
    @field:Json(name = "switch_episode_server")
    val switchEpisodeServer: Int?
)
