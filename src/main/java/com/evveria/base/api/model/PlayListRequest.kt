/*
 * Moshi writes the playlist name under play_list_name, and it is never null.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class PlayListRequest(
    @Json(name = "play_list_name")
  val playListName: String
)
