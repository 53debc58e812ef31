/*
 * Holds one movie entry read by Moshi from JSON, with each property mapped to its snake_case key
 * through @Json. Every field is nullable, so a missing key or a JSON null gives null instead of
 * failing the parse.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * Only isFavorite is a var, so it can be changed on an instance after parsing while the other
 * fields stay fixed.
 */
data class ItemMovieData(
    @Json(name = "id")
    val id: Int?,
    @Json(name = "movie_name")
    val movieName: String?,
    @Json(name = "thumbnail")
    val thumbnail: String?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "year_released")
    val yearReleased: Int?,
    @Json(name = "latest_episode")
    val latestEpisode: String?,
    @Json(name = "is_top10")
    val isTop10: Boolean?,
    @Json(name = "is_have_new_episode")
    val isHaveNewEpisode: Boolean?,
    @Json(name = "is_favorite")
    var isFavorite: Boolean?,
    @Json(name = "is_movie")
    val isMovie: Boolean?,
    @Json(name = "download_url")
    val downloadUrl: String?,
    @Json(name = "categories")
    val categories: List<String>?,
    @Json(name = "sub_type")
    val subType: String?,
    @Json(name = "history_id")
    val historyId: Int?,
    @Json(name = "history_data")
    val historyData: HistoriesData?,
    @Json(name = "play_list_id")
    val playListId: Int?
)
