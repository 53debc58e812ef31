/*
 * One playlist as Moshi reads it, with a nullable id and name.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class PlayList(
    @Json(name = "id")
    val id: Int?,
    @Json(name = "play_list_name")
    val playListName: String?
)
