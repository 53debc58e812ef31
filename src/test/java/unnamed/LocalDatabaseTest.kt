/*
 * Builds a version 3 SQLite file named app_database with the plain framework helper and closes it.
 * Then it starts Koin with DatabaseConfig.databaseModule, so that module's database opens the same
 * file and upgrades it. The DAOs from Koin are then checked: the row written at version 3 must
 * survive, and writes must work. tearDown must stop Koin after each test, since startKoin fails
 * while a context is already running.
 */
package unnamed

import android.app.Application
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.evveria.testing.AppTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** The Room database as DatabaseConfig's module opens it: migration 3 -> 4, then the DAOs. */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class LocalDatabaseTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun version3DatabaseMigratesAndKeepsSearchHistoryAndFollows() {
        val context = RuntimeEnvironment.getApplication()
        // A version 3 install: the first three tables, then the given migrations 1 -> 2 -> 3.
        val v3 = object : SupportSQLiteOpenHelper.Callback(3) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                listOf("MovieHistory", "FavoriteEntity", "PageEntity")
                    .forEach { db.execSQL("CREATE TABLE `$it` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))") }
                DatabaseConfig.migration1To2.migrate(db)
                DatabaseConfig.migration2To3.migrate(db)
                db.execSQL("INSERT INTO FollowData (id, is_follow) VALUES (7, 1)")
            }

            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        // Opening the writable database runs onCreate and stamps version 3. Closing it frees the
        // file for the module to reopen and migrate.
        FrameworkSQLiteOpenHelperFactory()
            .create(SupportSQLiteOpenHelper.Configuration.builder(context).name("app_database").callback(v3).build())
            .apply { writableDatabase; close() }
        val koin = startKoin { androidContext(context); modules(DatabaseConfig.databaseModule) }.koin
        val searchHistory = koin.get<PageDao>()
        val follows = koin.get<FollowDataDao>()

        // get() rethrows a failed assertion from the worker, wrapped in an ExecutionException, so
        // the test fails; without it the assertions could fail unseen.
        Executors.newSingleThreadExecutor().submit {
            assertEquals(FollowData(7, true), follows.findById(7))
            follows.insertFollowData(FollowData(9, false))
            assertEquals(listOf(7, 9), follows.getAll().map { it.id })
            assertNull(follows.findById(8))

            searchHistory.insert(SearchHistory("naruto", 1L))
            // Expecting 1 here means count matches the stored row even though the second value
            // differs (2 versus 1).
            assertEquals(1, searchHistory.count(SearchHistory("naruto", 2L)))
            searchHistory.update(SearchHistory("naruto", 5L))
            assertEquals(listOf(SearchHistory("naruto", 5L)), searchHistory.getAll())
            searchHistory.delete(SearchHistory("naruto", 5L))
            assertEquals(0, searchHistory.count(SearchHistory("naruto", 0L)))
        }.get()
    }
}
