package com.evveria.base.api.model

import unnamed.cm1

/**
 * Paging metadata can be null, so callers should not assume currentPage or totalItems are present.
 */
data class ListEpisodeData(
@field:cm1(name = "data")
val `data`: List<Server>?,
@field:cm1(name = "user_agent")
val userAgent: String?,
@field:cm1(name = "current_page")
val currentPage: Int?,
@field:cm1(name = "total_items")
val totalItems: Int?
)
