package com.evveria.base.api.model

import unnamed.Json

/**
 * playListId may be null while isFavorite is always sent.
 */
data class FavoriteRequest(
    @field:Json(name = "is_favorite")
    val isFavorite: Boolean,
    @field:Json(name = "play_list_id")
    val playListId: Int?
)
