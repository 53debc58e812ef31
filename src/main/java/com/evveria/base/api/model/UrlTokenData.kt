package com.evveria.base.api.model

import unnamed.ApiField

/**
 * Holds two lists of Data, one read from "source" and one from "source_bk". Either may be null.
 */
data class UrlTokenData(
    @field:ApiField(name = "source") val source: List<Data>?,
    @field:ApiField(name = "source_bk") val sourceBk: List<Data>?
)
