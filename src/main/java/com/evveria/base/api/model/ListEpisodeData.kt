/*
 * Moshi model for a page of Server entries with paging counts and a user agent string, all
 * nullable.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class ListEpisodeData(
@Json(name = "data")
val `data`: List<Server>?,
@Json(name = "user_agent")
val userAgent: String?,
@Json(name = "current_page")
val currentPage: Int?,
@Json(name = "total_items")
val totalItems: Int?
)
