package com.evveria.base.api.model

import unnamed.ApiField

/**
 * Both fields are nullable, so a missing "file" or "kind" key still maps.
 */
data class Track(
    @field:ApiField(name = "file") val file: String?,
    @field:ApiField(name = "kind") val kind: String?
)
