/*
 * Room database over five entity tables at schema version 4, which must be raised whenever an
 * entity's columns change. Room generates the implementation behind the five abstract DAO getters.
 */
package com.evveria.base.local

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.MovieHistoryEntity
import unnamed.FavoriteEntity
import unnamed.FollowData
import unnamed.FollowDataDao
import unnamed.HistoryDao
import unnamed.LocalDao
import unnamed.MovieDao
import unnamed.PageDao
import unnamed.PageEntity
import unnamed.SearchHistory

@Database(entities = [MovieHistoryEntity::class,
    FavoriteEntity::class,
    PageEntity::class,
    FollowData::class,
    SearchHistory::class], version = 4)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getArticleDao(): FollowDataDao
    abstract fun getFavoriteDao(): MovieDao
    abstract fun getPageDao(): PageDao
    abstract fun getHistoryDao(): HistoryDao
    abstract fun getSearchDao(): LocalDao
}
