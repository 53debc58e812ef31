package unnamed

import com.evveria.base.api.AppInterceptor

/**
 * Factory that builds an AppInterceptor from the scope's context, AppPreferences and
 * RequestHeaderProvider.
 */
class AppInterceptorProvider : (q92, j92) -> AppInterceptor {
    override fun invoke(scope: q92, parameters: j92): AppInterceptor {
        return AppInterceptor(
            ViewUtils.androidContext(scope),
            scope.c(AppPreferences::class, null, null) as AppPreferences,
            scope.c(RequestHeaderProvider::class, null, null) as RequestHeaderProvider,
        )
    }
}
