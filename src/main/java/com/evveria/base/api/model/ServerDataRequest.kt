package com.evveria.base.api.model

import unnamed.JsonField

/**
 * Holds the same five JSON names as ServerData, without the four defaulted vars.
 */
data class ServerDataRequest(
    @field:JsonField(name = "title")
    val title : String?,
    @field:JsonField(name = "type_server")
    val typeServer : String?,
    @field:JsonField(name = "url")
    val url : String?,
    @field:JsonField(name = "anime_url")
    val animeUrl : String?,
    @field:JsonField(name = "origin_data")
    val originData : String?,
)
