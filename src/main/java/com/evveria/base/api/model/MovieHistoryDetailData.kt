/*
 * Moshi parses a movie's id and type together with its nested MovieHistoryDetail from
 * history_data.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class MovieHistoryDetailData(
    @Json(name = "movie_id")
    val movieId: Int?,
    @Json(name = "movie_type")
    val movieType: String?,
    @Json(name = "history_data")
    val historyData: MovieHistoryDetail?
)
