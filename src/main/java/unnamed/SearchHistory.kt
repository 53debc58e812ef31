/*
 * Room row for one search keyword, which is its primary key, with a mutable update_at time.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class SearchHistory(
	@PrimaryKey
	@ColumnInfo(name = "key_word") 
	val keyWord: String, 
	@ColumnInfo(name = "update_at") 
	var updateAt: Long
)
