/*
 * Moshi model of a labelled file entry with default and type strings; isHide has no @Json name and
 * starts false.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class Data(
    @Json(name = "file")
    val file: String?,
    @Json(name = "label")
    val label: String?,
    @Json(name = "default")
    val default: String?,
    @Json(name = "type")
    val type: String?,
    var isHide: Boolean = false
)
