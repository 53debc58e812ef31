package com.evveria.base.api.model

import unnamed.JsonName

/**
 * Every field is nullable, id and type included. Callers must handle a notice that has a message
 * but neither a link nor an HTML url.
 */
data class AppNoticeData(
    @field:JsonName(name = "id")
    val id: Int?,

    @field:JsonName(name = "type")
    val type: Int?,

    @field:JsonName(name = "title")
    val title: String?,

    @field:JsonName(name = "message")
    val message: String?,

    @field:JsonName(name = "link_title")
    val linkTitle: String?,

    @field:JsonName(name = "link")
    val link: String?,

    @field:JsonName(name = "html_url")
    val htmlUrl: String?,
)
