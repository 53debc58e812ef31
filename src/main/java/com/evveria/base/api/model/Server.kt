package com.evveria.base.api.model

import unnamed.JsonName

/**
 * Fields without JsonName, isSelected and isDownloadSelected, are mutable UI state defaulting to
 * false.
 */
data class Server(
    @field:JsonName(name = "id")
    val id: Int?,
    @field:JsonName(name = "title")
    val title: String?,
    @field:JsonName(name = "intro_time")
    val introTime: Int?,
    @field:JsonName(name = "download_page_url")
    val downloadPageUrl: String?,
    @field:JsonName(name = "server_data")
    val serverData: List<ServerData>?,
    var isSelected: Boolean = false,
    var isDownloadSelected: Boolean = false
)
