package com.evveria.base.api.model

import unnamed.SerializedName

/**
 * Same shape as MovieData, but a separate type so each response maps on its own.
 */
data class MovieHistoriesData(
    @field:SerializedName(name = "data")
    val data: List<ItemMovieData>?,
    @field:SerializedName(name = "label")
    val label: String?,
    @field:SerializedName(name = "current_page")
    val currentPage: Int?,
)
