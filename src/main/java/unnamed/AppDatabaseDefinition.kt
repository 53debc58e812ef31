package unnamed

import androidx.room.Room
import com.evveria.base.local.AppDatabase
import org.koin.android.ext.koin.androidContext

/**
 * Opens the app's Room database, upgrading older installs through the migrations of
 * [DatabaseConfig].
 */
val AppDatabaseDefinition = { scope: Scope, _: ParametersHolder ->
    Room.databaseBuilder(scope.androidContext(), AppDatabase::class.java, "app_database")
        .addMigrations(DatabaseConfig.migration1To2, DatabaseConfig.migration2To3, DatabaseConfig.migration3To4)
        .build()
}

val FollowDataDaoProvider = { scope: Scope, _: ParametersHolder ->
    scope.get<AppDatabase>(AppDatabase::class, null, null).getArticleDao()
}
