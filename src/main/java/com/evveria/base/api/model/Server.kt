/*
 * Describes one server read from JSON, including its list of ServerData entries.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class Server(
    @Json(name = "id")
    val id: Int?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "intro_time")
    val introTime: Int?,
    @Json(name = "download_page_url")
    val downloadPageUrl: String?,
    @Json(name = "server_data")
    val serverData: List<ServerData>?,
    var isSelected: Boolean = false,
    var isDownloadSelected: Boolean = false
)
