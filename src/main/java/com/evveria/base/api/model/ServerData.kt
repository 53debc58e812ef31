/*
 * Holds one server entry parsed through Moshi, with five nullable JSON strings and four mutable
 * flags that default to false or 0 when they are not supplied.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * Unlike ServerDataRequest, the trailing vars can be changed after the object is built.
 */
data class ServerData(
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
    var isHide : Boolean = false,
    var isRestriction : Boolean = false,
    var serverFlag : Int = 0,
    var isError : Boolean = false
)
