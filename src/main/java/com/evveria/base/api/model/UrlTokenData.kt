/*
 * Holds two nullable lists of Data, read from keys source and source_bk.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class UrlTokenData(
    @Json(name = "source") val source: List<Data>?,
    @Json(name = "source_bk") val sourceBk: List<Data>?
)
