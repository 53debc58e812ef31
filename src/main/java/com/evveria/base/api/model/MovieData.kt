/*
 * Moshi-mapped page of ItemMovieData entries with a label and page number; nested enums carry
 * string codes for type filters.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class MovieData(
    @Json(name = "data")
    val data: List<ItemMovieData>?,
    @Json(name = "label")
    val label: String?,
    @Json(name = "current_page")
    val currentPage: Int?,
) {
    companion object {
        enum class MovieType(val type: String) {
            ALL("ALL"),
            MOVIE("MOVIE"),
            SHOWS("SHOWS")
        }

        /**
         * Codes are lowercase, unlike MovieType's uppercase ones.
         */
        enum class SubType(val type: String) {
            SUB("sub"),
            DUB("dub")
        }
    }
}
