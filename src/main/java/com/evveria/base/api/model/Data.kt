package com.evveria.base.api.model

import unnamed.Json

/**
 * isHide has no Json name and a default, so it is local state set after parsing.
 */
data class Data(
    @field:Json(name = "file")
    val file: String?,
    @field:Json(name = "label")
    val label: String?,
    @field:Json(name = "default")
    val default: String?,
    @field:Json(name = "type")
    val type: String?,
    var isHide: Boolean = false
)
