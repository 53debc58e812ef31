package com.evveria.base.api.model

import unnamed.ApiField

/**
 * Every field is nullable, so a partial payload still maps. The Kotlin name username differs from
 * the "user_name" key. verified is a raw Int, so compare it against UserVerifyStatus.status rather
 * than the enum itself.
 */
data class UserInfo(
    @field:ApiField(name = "user_id") val userId: Int?,
    @field:ApiField(name = "user_name") val username: String?,
    @field:ApiField(name = "email") val email: String?,
    @field:ApiField(name = "coins") val coins: Int?,
    @field:ApiField(name = "avatar_url") val avatarUrl: String?,
    @field:ApiField(name = "avatar_frame_url") val avatarFrameUrl: String?,
    @field:ApiField(name = "verified") val verified: Int?,
    @field:ApiField(name = "invite_code") val inviteCode: String?,
    @field:ApiField(name = "inviter_id") val inviterId: Int?,
    @field:ApiField(name = "invite_link_share") val inviteLinkShare: String?
)
