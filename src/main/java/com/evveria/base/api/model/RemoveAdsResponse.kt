package com.evveria.base.api.model

import unnamed.JsonName

/**
 * Null is distinct from false here, meaning the reply carried no removal flag.
 */
data class RemoveAdsResponse(
    @field:JsonName(name = "is_remove")
    val isRemove: Boolean?
)
