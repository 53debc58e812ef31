package com.evveria.base.api.model

import unnamed.SerializedName

/**
 * All fields are nullable, so callers must handle absent JSON keys.
 */
data class MovieDetailData(
    @field:SerializedName(name = "id")
    val id: Int?,
    @field:SerializedName(name = "movie_name")
    val movieName: String?,
    @field:SerializedName(name = "thumbnail")
    val thumbnail: String?,
    @field:SerializedName(name = "sub_type")
    val subType: String?,
    @field:SerializedName(name = "movie_type")
    val movieType: String?,
    @field:SerializedName(name = "year_released")
    val yearReleased: Int?,
    @field:SerializedName(name = "plot_summary")
    val plotSummary: String?,
    @field:SerializedName(name = "status")
    val status: String?,
    @field:SerializedName(name = "other_name")
    val otherName: String?,
    @field:SerializedName(name = "categories")
    val categories: List<String>?,
    @field:SerializedName(name = "view_count")
    val viewCount: Int?,
    @field:SerializedName(name = "rate")
    val rate: Float?,
    @field:SerializedName(name = "is_favorite")
    var isFavorite: Boolean?
) {
    companion object {
        /**
         * These are compared against movieType and the case must match exactly.
         */
        const val MOVIE_TYPE_MOVIE = "Movie"
        const val MOVIE_TYPE_SERIES = "Series"

        /**
         * Values are mixed case ("urlToken"), so match type exactly and not the enum name.
         */
        enum class ServerType(val type: String) {
            IFRAME("iframe"),
            URL_TOKEN("urlToken"),
        }
    }
}
