/*
 * Gets the AppDatabase from the given scope, with no qualifier and no parameters, and returns its
 * history DAO; parametersHolder is not used.
 */
package unnamed

import com.evveria.base.local.AppDatabase

object HistoryDaoProvider : Function2<Scope, ParametersHolder, HistoryDao> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): HistoryDao {
        val appDatabase = scope.get<AppDatabase>(AppDatabase::class, null, null)
        return appDatabase.getHistoryDao()
    }
}
