/*
 * User profile read from JSON: identity, coins, avatar and frame urls, an Int verified flag, and
 * invite data. Property username maps key user_name, and every field is nullable.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class UserInfo(
    @Json(name = "user_id") val userId: Int?,
    @Json(name = "user_name") val username: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "coins") val coins: Int?,
    @Json(name = "avatar_url") val avatarUrl: String?,
    @Json(name = "avatar_frame_url") val avatarFrameUrl: String?,
    @Json(name = "verified") val verified: Int?,
    @Json(name = "invite_code") val inviteCode: String?,
    @Json(name = "inviter_id") val inviterId: Int?,
    @Json(name = "invite_link_share") val inviteLinkShare: String?
)
