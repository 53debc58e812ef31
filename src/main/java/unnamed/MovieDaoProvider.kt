/*
 * Resolves the app database from the given scope and returns its favorite DAO.
 */
package unnamed

import com.evveria.base.local.AppDatabase

val MovieDaoProvider = {scope: Scope, parameters: ParametersHolder ->
  scope.get<AppDatabase>(AppDatabase::class, null, null).getFavoriteDao()
}
