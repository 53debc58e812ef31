/*
 * Wraps the nullable list of Track entries read from JSON key tracks.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class TrackData(
    @Json(name = "tracks") val tracks: List<Track>?
)
