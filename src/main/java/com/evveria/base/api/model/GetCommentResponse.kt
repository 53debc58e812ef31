/*
 * Moshi maps a paged comment list plus current and total page numbers here; absent keys decode as
 * null.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class GetCommentResponse(

    @Json(name = "comments")
    val comments: List<CommentData>?,

    @Json(name = "current_page")
    val currentPage: Int?,

    @Json(name = "total_page")
    val totalPage: Int?

)
