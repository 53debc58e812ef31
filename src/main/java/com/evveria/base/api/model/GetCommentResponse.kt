package com.evveria.base.api.model

import unnamed.JsonName

/**
 * Every field is nullable, so a reply that omits comments or paging still maps; callers must
 * handle null pages and lists.
 */
data class GetCommentResponse(

    @field:JsonName(name = "comments")
    val comments: List<CommentData>?,

    @field:JsonName(name = "current_page")
    val currentPage: Int?,

    @field:JsonName(name = "total_page")
    val totalPage: Int?

)
