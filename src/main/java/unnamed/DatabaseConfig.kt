/*
 * Declares the DI bindings for the Room database and its DAOs, and defines the schema migrations
 * from version 1 up to 4. The module's definition object, run by createModule, registers six bean
 * definitions on the module's scope: one for AppDatabase and one for each DAO, each built by its
 * own provider object. The three migration instances each step the schema up one version. When
 * they are registered with Room, Room chains them in version order to open a database stored at
 * any older version.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.evveria.base.local.AppDatabase

/**
 * The database module and the Room migrations
 */
object DatabaseConfig {
    val databaseModule: DiModule = createModule(false, false, DatabaseModuleDefinition)

    private object DatabaseModuleDefinition : (DiModule) -> Unit {
        override fun invoke(module: DiModule) {
            // Every declaration passes the same arguments apart from the class and the provider: a
            // null qualifier, the value 1, an empty list and options from createOptions(false,
            // false).
            module.scope.declare(
                DiBeanDefinition(
                    module.scope,
                    AppDatabase::class,
                    null,
                    AppDatabaseDefinition,
                    1,
                    emptyList(),
                    module.createOptions(false, false)
                )
            )
            // The type registered here is LocalDao while its provider is SearchDaoProvider, so
            // look at the provider to see what this binding builds.
            module.scope.declare(
                DiBeanDefinition(
                    module.scope,
                    LocalDao::class,
                    null,
                    SearchDaoProvider,
                    1,
                    emptyList(),
                    module.createOptions(false, false)
                )
            )
            module.scope.declare(
                DiBeanDefinition(
                    module.scope,
                    HistoryDao::class,
                    null,
                    HistoryDaoProvider,
                    1,
                    emptyList(),
                    module.createOptions(false, false)
                )
            )
            module.scope.declare(
                DiBeanDefinition(
                    module.scope,
                    MovieDao::class,
                    null,
                    MovieDaoProvider,
                    1,
                    emptyList(),
                    module.createOptions(false, false)
                )
            )
            module.scope.declare(
                DiBeanDefinition(
                    module.scope,
                    FollowDataDao::class,
                    null,
                    FollowDataDaoProvider,
                    1,
                    emptyList(),
                    module.createOptions(false, false)
                )
            )
            module.scope.declare(
                DiBeanDefinition(
                    module.scope,
                    PageDao::class,
                    null,
                    PageDaoProvider,
                    1,
                    emptyList(),
                    module.createOptions(false, false)
                )
            )
        }
    }

    /**
     * Room picks this step when the stored version is 1. For a target of 4 it runs this step, then
     * 2→3, then 3→4.
     */
    class Migration1To2 : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The table must match the entity Room expects at version 2, or Room's schema check
            // fails when the database is opened after migrating.
            database.execSQL("CREATE TABLE `FollowData` (`id` INTEGER NOT NULL, `is_follow` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        }
    }

    val migration1To2 = Migration1To2()

    class Migration2To3 : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The keyword itself is the primary key, so each search term has at most one row.
            database.execSQL("CREATE TABLE `SearchHistory` (`key_word` TEXT NOT NULL, `update_at` INTEGER NOT NULL, PRIMARY KEY(`key_word`))")
        }
    }

    val migration2To3 = Migration2To3()

    class Migration3To4 : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The new column is nullable and has no default, so rows that existed before version 4
            // read null for last_time_watched.
            database.execSQL("ALTER TABLE MovieHistory ADD COLUMN last_time_watched INTEGER")
        }
    }

    val migration3To4 = Migration3To4()
}
