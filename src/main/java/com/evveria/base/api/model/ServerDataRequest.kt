/*
 * Mirrors ServerData's five JSON-mapped string fields without its mutable flags, so only those
 * keys are serialized.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * Every field is nullable, so an absent value is carried as null.
 */
data class ServerDataRequest(
    @Json(name = "title")
    val title : String?,
    @Json(name = "type_server")
    val typeServer : String?,
    @Json(name = "url")
    val url : String?,
    @Json(name = "anime_url")
    val animeUrl : String?,
    @Json(name = "origin_data")
    val originData : String?,
)
