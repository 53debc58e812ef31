/*
 * Holds one notice parsed by Moshi: a numeric id and type, title and message text, and an optional
 * link with its title and an HTML url. All of these may be null.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class AppNoticeData(
    @Json(name = "id")
    val id: Int?,

    @Json(name = "type")
    val type: Int?,

    @Json(name = "title")
    val title: String?,

    @Json(name = "message")
    val message: String?,

    @Json(name = "link_title")
    val linkTitle: String?,

    @Json(name = "link")
    val link: String?,

    @Json(name = "html_url")
    val htmlUrl: String?,
)
