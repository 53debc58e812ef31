package unnamed

import androidx.room.Dao

/** The search DAO of AppDatabase.getSearchDao(). */
typealias SearchDao = LocalDao

@Dao
interface LocalDao {
}
