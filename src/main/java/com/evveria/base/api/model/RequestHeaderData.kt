package com.evveria.base.api.model

import unnamed.JsonName

/**
 * One header entry as a key/value pair; either part may arrive null.
 */
data class RequestHeaderData(
    @field:JsonName(name = "key")
    val key: String?,
    @field:JsonName(name = "value")
    val value: String?
)
