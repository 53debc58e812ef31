/*
 * Builds an AppInterceptor from the scope's Android context plus the AppPreferences and
 * RequestHeaderProvider instances resolved from that same scope.
 */
package unnamed

import com.evveria.base.api.AppInterceptor

class AppInterceptorProvider : (Scope, DefinitionParameters) -> AppInterceptor {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppInterceptor {
        return AppInterceptor(
            ViewUtils.androidContext(scope),
            scope.get(AppPreferences::class, null, null),
            scope.get(RequestHeaderProvider::class, null, null),
        )
    }
}
