package com.evveria.base.api.model

import unnamed.cm1

/**
 * Every field is nullable, so a response that leaves out any key still builds an item. isFavorite
 * is the one var, so the favorite flag can be flipped in place without copying.
 */
data class ItemMovieData(
    @field:cm1(name = "id")
    val id: Int?,
    @field:cm1(name = "movie_name")
    val movieName: String?,
    @field:cm1(name = "thumbnail")
    val thumbnail: String?,
    @field:cm1(name = "description")
    val description: String?,
    @field:cm1(name = "year_released")
    val yearReleased: Int?,
    @field:cm1(name = "latest_episode")
    val latestEpisode: String?,
    @field:cm1(name = "is_top10")
    val isTop10: Boolean?,
    @field:cm1(name = "is_have_new_episode")
    val isHaveNewEpisode: Boolean?,
    @field:cm1(name = "is_favorite")
    var isFavorite: Boolean?,
    @field:cm1(name = "is_movie")
    val isMovie: Boolean?,
    @field:cm1(name = "download_url")
    val downloadUrl: String?,
    @field:cm1(name = "categories")
    val categories: List<String>?,
    @field:cm1(name = "sub_type")
    val subType: String?,
    @field:cm1(name = "history_id")
    val historyId: Int?,
    @field:cm1(name = "history_data")
    val historyData: HistoriesData?,
    @field:cm1(name = "play_list_id")
    val playListId: Int?
)
