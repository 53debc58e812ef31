package com.evveria.base.api.model

import unnamed.JsonName

/**
 * Only the frame id is sent; no user id accompanies it.
 */
data class SelectFrameRequest(
    @field:JsonName(name = "frame_id")
    val frameId: Int
)
