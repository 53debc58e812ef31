/*
 * Room DAO for SearchHistory rows in the searchhistory table: insert returns the new row id,
 * update and delete return the number of affected rows, and count compares only keyWord.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface PageDao {
    @Insert
    fun insert(searchHistory: SearchHistory): Long

    @Update
    fun update(searchHistory: SearchHistory): Int

    @Delete
    fun delete(searchHistory: SearchHistory): Int

    @Query("SELECT * FROM searchhistory")
    fun getAll(): MutableList<SearchHistory>

    @Query("SELECT COUNT(*) FROM searchhistory WHERE key_word = :keyWord")
    fun countByKeyWord(keyWord: String): Int

    fun count(searchHistory: SearchHistory): Int = countByKeyWord(searchHistory.keyWord)
}
