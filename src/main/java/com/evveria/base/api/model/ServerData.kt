package com.evveria.base.api.model

import unnamed.JsonField

/**
 * The five JSON-mapped fields are nullable, so any may be absent. The four trailing vars carry no
 * JsonField and default when not set.
 */
data class ServerData(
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
    var isHide : Boolean = false,
    var isRestriction : Boolean = false,
    var serverFlag : Int = 0,
    var isError : Boolean = false
)
