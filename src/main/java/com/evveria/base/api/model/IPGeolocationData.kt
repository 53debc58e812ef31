/*
 * Holds an IP geolocation lookup result that Moshi decodes from the JSON key named in each
 * property's annotation.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * All twelve properties are nullable strings; the JSON key "as" is read into asName, since as is a
 * Kotlin keyword.
 */
data class IPGeolocationData(

    @Json(name = "status")
    val status: String?,

    @Json(name = "country")
    val country: String?,

    @Json(name = "countryCode")
    val countryCode: String?,

    @Json(name = "region")
    val region: String?,

    @Json(name = "regionName")
    val regionName: String?,

    @Json(name = "city")
    val city: String?,

    @Json(name = "zip")
    val zip: String?,

    @Json(name = "timezone")
    val timezone: String?,

    @Json(name = "isp")
    val isp: String?,

    @Json(name = "org")
    val org: String?,

    @Json(name = "as")
    val asName: String?,

    @Json(name = "query")
    val query: String?

)
