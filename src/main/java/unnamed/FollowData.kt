package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A movie the user follows (table of migration 1 -> 2); also the API model's FollowData.
 */
@Entity
data class FollowData(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Int,
    @ColumnInfo(name = "is_follow")
    var isFollowing: Boolean
)
