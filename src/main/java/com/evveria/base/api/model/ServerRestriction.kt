/*
 * Pairs a label with a nullable restriction flag read from "is_restriction".
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * A null isRestriction is distinct from false and needs its own check.
 */
data class ServerRestriction(
    @Json(name = "label")
    val label : String?,
    @Json(name = "is_restriction")
    val isRestriction : Boolean?
)
