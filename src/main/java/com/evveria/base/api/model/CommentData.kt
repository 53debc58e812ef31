package com.evveria.base.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.cm1

/**
 * Parcelable so it can be passed in a Bundle; like count, top flag, like and report state are vars
 * so they can be updated in place.
 */
@Parcelize
data class CommentData(
    @field:cm1(name = "id")
    val id: Long?,
    @field:cm1(name = "user_name")
    val username: String?,
    @field:cm1(name = "avatar_url")
    val avatarUrl: String?,
    @field:cm1(name = "avatar_frame_url")
    val avatarFrameUrl: String?,
    @field:cm1(name = "comment")
    val comment: String?,
    @field:cm1(name = "created_at")
    val createdAt: String?,
    @field:cm1(name = "total_like")
    var totalLike: Int?,
    @field:cm1(name = "top_comment")
    var topComment: Int?,
    @field:cm1(name = "is_like")
    var isLike: Boolean?,
    @field:cm1(name = "is_report")
    var isReport: Boolean?,
) : Parcelable
