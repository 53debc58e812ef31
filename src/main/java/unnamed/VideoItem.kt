/*
 * Holds one video's id, file name, size, content Uri and added date, plus a mutable duration, with
 * value equality and hashing over all six fields.
 */
package unnamed

import android.net.Uri

class VideoItem(
    val id: Long,
    val fileName: String,
    duration: Long?,
    val size: Long,
    val contentUri: Uri,
    val dateAdded: String
) {
    // Starts as given; set later once read from the file.
    var duration: Long? = duration

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoItem) return false

        if (id != other.id) return false
        if (fileName != other.fileName) return false
        // Because duration takes part in equality, setting it later changes both equals and
        // hashCode, so an item already used as a hash key can no longer be found.
        if (duration != other.duration) return false
        if (size != other.size) return false
        if (contentUri != other.contentUri) return false
        if (dateAdded != other.dateAdded) return false

        return true
    }

    /**
     * Each field is folded in with the multiplier 31, and a null duration counts as 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + contentUri.hashCode()
        result = 31 * result + dateAdded.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoItem(id=$id, fileName=$fileName, duration=$duration, size=$size, contentUri=$contentUri, dateAdded=$dateAdded)"
    }
}
