/*
 * Builds an OkHttpClient from objects resolved out of the Koin scope: the response Cache,
 * AppPreferences, an AppInterceptor and an HttpLoggingInterceptor. The client uses 60-second
 * connect, read and write timeouts, keeps cookies through a CookieJarAdapter over the preferences,
 * and allows TLS 1.0 through 1.3 with a fixed cipher list, as well as plain HTTP.
 */
package unnamed

import com.evveria.base.api.AppInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor

object OkHttpClientDefinition : Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(scope: Scope, params: ParametersHolder): OkHttpClient {
        val context = ViewUtils.androidContext(scope)
        val cache = scope.get(Cache::class, null, null) as Cache
        val preferences = scope.get(AppPreferences::class, null, null) as AppPreferences
        val appInterceptor = scope.get(AppInterceptor::class, null, null) as AppInterceptor
        val httpLoggingInterceptor = scope.get(HttpLoggingInterceptor::class, null, null) as HttpLoggingInterceptor
        // Starts from COMPATIBLE_TLS but replaces its versions and suites, so TLS connections
        // offer only these seven suites.
        val connectionSpec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .tlsVersions(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
            .cipherSuites(
                CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                CipherSuite.TLS_CHACHA20_POLY1305_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA
            )
            .build()

        return OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .cache(cache)
            .addInterceptor(appInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .connectionSpecs(listOf(connectionSpec, ConnectionSpec.CLEARTEXT))
            .cookieJar(CookieJarAdapter(preferences))
            .build()
    }
}
