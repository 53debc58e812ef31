/*
 * Moshi-mapped page of ItemMovieData entries with its page number and total item count.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class MovieFavoriteData(
    @Json(name = "data")
    val data: List<ItemMovieData>?,
    @Json(name = "current_page")
    val currentPage: Int?,
    @Json(name = "total_items")
    val totalItems: Int?
)
