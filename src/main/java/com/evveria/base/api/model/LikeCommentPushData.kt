/*
 * Carries a comment id and its like count through an Android Parcel, and both values may be null.
 * createFromParcel must read in the exact order writeToParcel writes: id flag, optional long, like
 * flag, optional int.
 */
package com.evveria.base.api.model

import android.os.Parcel
import android.os.Parcelable

data class LikeCommentPushData(
    val id: Long?,
    var totalLike: Int?
) : Parcelable {

    // Each nullable value is written as a presence flag followed by the value.
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(id)
        }
        if (totalLike == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(totalLike!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LikeCommentPushData> {
            override fun createFromParcel(parcel: Parcel): LikeCommentPushData {
                // Arguments run left to right, so for id=5 and totalLike=null this reads flag 1,
                // then long 5, then flag 0, and gives null.
                return LikeCommentPushData(
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }
                )
            }

            override fun newArray(size: Int): Array<LikeCommentPushData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
