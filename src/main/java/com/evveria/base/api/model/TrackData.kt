package com.evveria.base.api.model

import unnamed.ApiField

/**
 * A null tracks list is possible and differs from an empty list.
 */
data class TrackData(
    @field:ApiField(name = "tracks") val tracks: List<Track>?
)
