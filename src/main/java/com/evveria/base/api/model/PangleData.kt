/*
 * Holds the app id that Moshi reads from pangle_app_id, or null.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class PangleData(
    @Json(name = "pangle_app_id")
    val pangleAppId: String?
)
