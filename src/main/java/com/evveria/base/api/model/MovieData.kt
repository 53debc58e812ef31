package com.evveria.base.api.model

import unnamed.SerializedName

/**
 * One page of movies. The label and current page come from the response, with no default for
 * either.
 */
data class MovieData(
    @field:SerializedName(name = "data")
    val data: List<ItemMovieData>?,
    @field:SerializedName(name = "label")
    val label: String?,
    @field:SerializedName(name = "current_page")
    val currentPage: Int?,
) {
    companion object {
        /**
         * The wire value is carried in type, so renaming a constant leaves what it sends
         * unchanged.
         */
        enum class MovieType(val type: String) {
            ALL("ALL"),
            MOVIE("MOVIE"),
            SHOWS("SHOWS")
        }

        enum class SubType(val type: String) {
            SUB("sub"),
            DUB("dub")
        }
    }
}
