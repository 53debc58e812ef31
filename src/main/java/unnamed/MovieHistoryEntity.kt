package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The MovieHistory table that migration 3 -> 4 extends with last_time_watched.
 */
@Entity(tableName = "MovieHistory")
data class MovieHistoryEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Int,
    @ColumnInfo(name = "last_time_watched")
    val lastTimeWatched: Long?
)
