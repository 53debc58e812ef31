/*
 * Moshi model of a favorite change; isFavorite is required, while playListId may be null.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class FavoriteRequest(
    @Json(name = "is_favorite")
    val isFavorite: Boolean,
    @Json(name = "play_list_id")
    val playListId: Int?
)
