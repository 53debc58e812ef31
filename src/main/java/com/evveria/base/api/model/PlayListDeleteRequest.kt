/*
 * Moshi writes the playlist id under play_list_id, and it is never null.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class PlayListDeleteRequest(
    @Json(name = "play_list_id")
  val playListId: Int
)
