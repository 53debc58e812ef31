/*
 * Comment record that Moshi decodes from JSON and that can be passed between Android components as
 * a Parcelable. writeToParcel writes all ten fields in constructor order, and CREATOR reads them
 * back in that same order. Any field added, removed or reordered must change in both places.
 * totalLike, topComment, isLike and isReport are var, so they can be updated in place after
 * decoding.
 */
package com.evveria.base.api.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

@Parcelize
data class CommentData(
    @Json(name = "id")
    val id: Long?,
    @Json(name = "user_name")
    val username: String?,
    @Json(name = "avatar_url")
    val avatarUrl: String?,
    @Json(name = "avatar_frame_url")
    val avatarFrameUrl: String?,
    @Json(name = "comment")
    val comment: String?,
    @Json(name = "created_at")
    val createdAt: String?,
    @Json(name = "total_like")
    var totalLike: Int?,
    @Json(name = "top_comment")
    var topComment: Int?,
    @Json(name = "is_like")
    var isLike: Boolean?,
    @Json(name = "is_report")
    var isReport: Boolean?,
) : Parcelable {

    // Written by hand: the parcelize compiler plugin does not run in this build.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeValue stores a type tag with each value, so a null field is written and read back
        // as null without a separate presence flag.
        listOf(id, username, avatarUrl, avatarFrameUrl, comment, createdAt, totalLike, topComment, isLike, isReport)
            .forEach { out.writeValue(it) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommentData> {
            override fun createFromParcel(parcel: Parcel): CommentData {
                val loader = CommentData::class.java.classLoader
                // Each cast must match the type written at the same position, because a shifted
                // order would throw ClassCastException or put values into the wrong field.
                return CommentData(
                    parcel.readValue(loader) as Long?, parcel.readValue(loader) as String?,
                    parcel.readValue(loader) as String?, parcel.readValue(loader) as String?,
                    parcel.readValue(loader) as String?, parcel.readValue(loader) as String?,
                    parcel.readValue(loader) as Int?, parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Boolean?, parcel.readValue(loader) as Boolean?,
                )
            }

            override fun newArray(size: Int): Array<CommentData?> = arrayOfNulls(size)
        }
    }
}
