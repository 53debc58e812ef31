/*
 * Room entity whose single column, id, is its primary key.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class FavoriteEntity(@PrimaryKey val id: Int)
