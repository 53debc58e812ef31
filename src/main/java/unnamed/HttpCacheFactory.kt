/*
 * Creates an OkHttp disk cache in the app's cache directory, capped at 10 × 1024 × 1024 bytes (10
 * MiB).
 */
package unnamed

import okhttp3.Cache

val HttpCacheFactory = { scope: Scope, params: ParametersHolder ->
        val context = scope.getAppContext()

        Cache(
            context.cacheDir,
            10L * 1024 * 1024
        )
    }
