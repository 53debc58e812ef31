package com.evveria.base.api.model

import unnamed.JsonField

/**
 * isHide is a nullable Boolean, so absent differs from false.
 */
data class StreamConfig(
    @field:JsonField(name = "label")
    val label : String?,
    @field:JsonField(name = "is_hide")
    val isHide : Boolean?
)
