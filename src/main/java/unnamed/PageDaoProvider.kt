/*
 * Injection factory that resolves the AppDatabase from the scope and returns its page DAO.
 */
package unnamed

import com.evveria.base.local.AppDatabase

object PageDaoProvider : Function2<InjectionScope, InjectionParameters, Any?> {
    override fun invoke(scope: InjectionScope, parameters: InjectionParameters): Any {
        val database: AppDatabase = scope.resolve(AppDatabase::class, null, null)
        return database.getPageDao()
    }
}
