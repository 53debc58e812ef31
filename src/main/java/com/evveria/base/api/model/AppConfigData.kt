package com.evveria.base.api.model

import unnamed.JsonName

/**
 * Every field is nullable, so a key missing from the JSON leaves it null rather than failing the
 * parse. Each property maps to the snake_case key named in its JsonName annotation, and renaming a
 * property leaves the wire key unchanged. Callers must choose their own default for a null flag,
 * id or list.
 */
data class AppConfigData(
    @field:JsonName(name = "in_review")
    val inReview: Boolean?,
    @field:JsonName(name = "is_show_buy_sub")
    val isShowBuySub: Boolean?,
    @field:JsonName(name = "show_ads_in_player")
    val showAdsInPlayer: Boolean?,
    @field:JsonName(name = "time_show_ads_detail")
    val timeShowAdsDetail: Long?,
    @field:JsonName(name = "cast_app_id")
    val castAppId: String?,
    @field:JsonName(name = "login_desc")
    val loginDesc: String?,
    @field:JsonName(name = "register_desc")
    val registerDesc: String?,
    @field:JsonName(name = "user_agent")
    val userAgent: String?,
    @field:JsonName(name = "inviter_bonus_description")
    val inviterBonusDescription: String?,
    @field:JsonName(name = "invitee_bonus_description")
    val inviteeBonusDescription: String?,
    @field:JsonName(name = "url_make_cookie")
    val urlMakeCookie: String?,
    @field:JsonName(name = "request_header")
    val requestHeader: List<RequestHeaderData>?,
    @field:JsonName(name = "video_header")
    val videoHeader: List<VideoHeader>?,
    @field:JsonName(name = "video_cache_expire_time")
    val videoCacheExpireTime: Long?,
    @field:JsonName(name = "is_show_normal_banner")
    val isShowNormalBanner: Boolean?,
    @field:JsonName(name = "is_show_rate_app")
    val isShowRateApp: Boolean?,
)
