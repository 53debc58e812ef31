package com.evveria.base.api.model

import unnamed.Json

/**
 * Every field is nullable, so an absent key in the response leaves it null rather than failing to
 * parse.
 */
data class CountryRestrictionData(
    @field:Json(name = "server")
    val server: List<ServerRestriction>?,
    @field:Json(name = "download")
    val download: Boolean?,
    @field:Json(name = "buy_message")
    val buyMessage: String?,
    @field:Json(name = "buy_url")
    val buyUrl: String?,
    @field:Json(name = "button_label")
    val buttonLabel: String?,
)
