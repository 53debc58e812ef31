package com.evveria.base.api.model

import unnamed.SerializedName

/**
 * totalItems counts every favourite, not just the ones in data.
 */
data class MovieFavoriteData(
    @field:SerializedName(name = "data")
    val data: List<ItemMovieData>?,
    @field:SerializedName(name = "current_page")
    val currentPage: Int?,
    @field:SerializedName(name = "total_items")
    val totalItems: Int?
)
