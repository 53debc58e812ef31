/*
 * Supplies the search DAO by getting the AppDatabase from the given scope and asking it for its
 * DAO.
 */
package unnamed

import com.evveria.base.local.AppDatabase

object SearchDaoProvider : Function2<Scope, ParametersHolder, SearchDao> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SearchDao =
      (scope.get(AppDatabase::class, null, null) as AppDatabase).getSearchDao()
}
