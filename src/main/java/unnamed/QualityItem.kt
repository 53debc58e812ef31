/*
 * Describes one selectable playback quality: a label, a number, and optionally the ExoPlayer
 * renderer index, track groups and selection override that go with it. Equality, hashing and
 * toString are written by hand over all five fields, so two items built from the same values
 * compare equal.
 */
package unnamed

import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

class QualityItem(
    val quality: String,
    val qualityNumber: Int,
    val rendererIndex: Int?,
    val groups: TrackGroupArray?,
    val override: DefaultTrackSelector.SelectionOverride?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QualityItem) return false

        if (quality != other.quality) return false
        if (qualityNumber != other.qualityNumber) return false
        if (rendererIndex != other.rendererIndex) return false
        if (groups != other.groups) return false
        if (override != other.override) return false

        return true
    }

    /**
     * Standard 31-multiplier hash over the same fields that equals compares, with each null field
     * counting as 0; for example, two items differing only in quality differ in the first term.
     */
    override fun hashCode(): Int {
        var result = quality.hashCode()
        result = 31 * result + qualityNumber
        result = 31 * result + (rendererIndex?.hashCode() ?: 0)
        result = 31 * result + (groups?.hashCode() ?: 0)
        result = 31 * result + (override?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "QualityItem(quality=$quality," +
                " qualityNumber=$qualityNumber," +
                " rendererIndex=$rendererIndex," +
                " groups=$groups," +
                " override=$override)"
    }
}
