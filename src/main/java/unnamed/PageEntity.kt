/*
 * Room table whose rows carry nothing but an integer primary key.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class PageEntity(@PrimaryKey val id: Int)
