/*
 * Moshi model of a country restriction: an optional ServerRestriction list, a download flag, and
 * buy prompt text, URL and button label.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class CountryRestrictionData(
    @Json(name = "server")
    val server: List<ServerRestriction>?,
    @Json(name = "download")
    val download: Boolean?,
    @Json(name = "buy_message")
    val buyMessage: String?,
    @Json(name = "buy_url")
    val buyUrl: String?,
    @Json(name = "button_label")
    val buttonLabel: String?,
)
