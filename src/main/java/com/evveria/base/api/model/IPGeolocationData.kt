package com.evveria.base.api.model

import unnamed.JsonName

/**
 * The JSON key "as" is a Kotlin keyword, so it maps to asName; each field is nullable because a
 * failed lookup may return only status and partial data.
 */
data class IPGeolocationData(

    @field:JsonName(name = "status")
    val status: String?,

    @field:JsonName(name = "country")
    val country: String?,

    @field:JsonName(name = "countryCode")
    val countryCode: String?,

    @field:JsonName(name = "region")
    val region: String?,

    @field:JsonName(name = "regionName")
    val regionName: String?,

    @field:JsonName(name = "city")
    val city: String?,

    @field:JsonName(name = "zip")
    val zip: String?,

    @field:JsonName(name = "timezone")
    val timezone: String?,

    @field:JsonName(name = "isp")
    val isp: String?,

    @field:JsonName(name = "org")
    val org: String?,

    @field:JsonName(name = "as")
    val asName: String?,

    @field:JsonName(name = "query")
    val query: String?

)
