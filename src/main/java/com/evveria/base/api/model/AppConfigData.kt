/*
 * Holds app-wide settings read from JSON through Moshi. Each @Json annotation names the snake_case
 * key that fills the matching camelCase property.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * Every property is nullable and has no default, so callers must handle null for any key the
 * payload omits or sends as null. The two list properties take JSON arrays of RequestHeaderData
 * and VideoHeader entries.
 */
data class AppConfigData(
    @Json(name = "in_review")
    val inReview: Boolean?,
    @Json(name = "is_show_buy_sub")
    val isShowBuySub: Boolean?,
    @Json(name = "show_ads_in_player")
    val showAdsInPlayer: Boolean?,
    @Json(name = "time_show_ads_detail")
    val timeShowAdsDetail: Long?,
    @Json(name = "cast_app_id")
    val castAppId: String?,
    @Json(name = "login_desc")
    val loginDesc: String?,
    @Json(name = "register_desc")
    val registerDesc: String?,
    @Json(name = "user_agent")
    val userAgent: String?,
    @Json(name = "inviter_bonus_description")
    val inviterBonusDescription: String?,
    @Json(name = "invitee_bonus_description")
    val inviteeBonusDescription: String?,
    @Json(name = "url_make_cookie")
    val urlMakeCookie: String?,
    @Json(name = "request_header")
    val requestHeader: List<RequestHeaderData>?,
    @Json(name = "video_header")
    val videoHeader: List<VideoHeader>?,
    @Json(name = "video_cache_expire_time")
    val videoCacheExpireTime: Long?,
    @Json(name = "is_show_normal_banner")
    val isShowNormalBanner: Boolean?,
    @Json(name = "is_show_rate_app")
    val isShowRateApp: Boolean?,
)
