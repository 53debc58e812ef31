/*
 * Moshi-mapped detail record for one title, every field nullable so absent JSON keys decode as
 * null; companion constants and ServerType hold string codes for movie kind and server kind.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class MovieDetailData(
    @Json(name = "id")
    val id: Int?,
    @Json(name = "movie_name")
    val movieName: String?,
    @Json(name = "thumbnail")
    val thumbnail: String?,
    @Json(name = "sub_type")
    val subType: String?,
    @Json(name = "movie_type")
    val movieType: String?,
    @Json(name = "year_released")
    val yearReleased: Int?,
    @Json(name = "plot_summary")
    val plotSummary: String?,
    @Json(name = "status")
    val status: String?,
    @Json(name = "other_name")
    val otherName: String?,
    @Json(name = "categories")
    val categories: List<String>?,
    @Json(name = "view_count")
    val viewCount: Int?,
    @Json(name = "rate")
    val rate: Float?,
    @Json(name = "is_favorite")
    var isFavorite: Boolean?
) {
    companion object {
        const val MOVIE_TYPE_MOVIE = "Movie"
        const val MOVIE_TYPE_SERIES = "Series"

        enum class ServerType(val type: String) {
            IFRAME("iframe"),
            URL_TOKEN("urlToken"),
        }
    }
}
