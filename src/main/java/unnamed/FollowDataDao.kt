/*
 * Room DAO for the followdata table offering lookup by id, update, insert, a full read and fixed
 * pages of 20 rows, where page 3 skips 40 rows and returns the next 20.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface FollowDataDao {

    @Query("SELECT * FROM followdata WHERE id LIKE :id LIMIT 1")
    fun findById(id: Int): FollowData?

    @Update
    fun updateFollowData(data: FollowData): Int

    @Insert
    fun insertFollowData(userData: FollowData): Long

    @Query("SELECT * FROM followdata")
    fun getAll(): MutableList<FollowData>

    /** Pages of 20 follow records, from page 1. */
    @Query("SELECT * FROM followdata LIMIT 20 OFFSET (:page - 1) * 20")
    fun load(page: Int): MutableList<FollowData>

}
