package unnamed

import com.evveria.base.local.AppDatabase

/**
 * Resolves AppDatabase from the scope and returns its favoriteDao. Parameters are ignored.
 */
private val DatabaseProvider = {scope: Scope, parameters: ParametersHolder ->
  scope.get<AppDatabase>(AppDatabase::class, null, null).favoriteDao
}
