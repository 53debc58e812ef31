package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A movie the user follows (gets comment pushes for), stored locally by movie id.
 */
@Entity
data class FollowData(
    @PrimaryKey
    val id: Int,
    @ColumnInfo(name = "is_follow")
    val isFollowing: Boolean
)
