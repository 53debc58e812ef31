/*
 * Builds the network stack from scope lookups. RetrofitProvider combines the client, the Moshi
 * converter and the RxJava2 call adapter, and ApiServiceProvider turns that Retrofit into the
 * ApiService. CookieJarAdapter keeps cookies in memory, keyed by host.
 */
package unnamed

import com.evveria.R
import com.squareup.moshi.Moshi
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

// The network stack's providers that appModule registers beside the existing ones.

/** Retrofit for the app's server at the base_url resource. */
val RetrofitProvider = { scope: Scope, _: ParametersHolder ->
    Retrofit.Builder()
        .baseUrl(scope.androidContext().getString(R.string.base_url))
        .client(scope.get<OkHttpClient>(OkHttpClient::class, null, null))
        .addConverterFactory(MoshiConverterFactory.create(scope.get<Moshi>(Moshi::class, null, null)))
        .addCallAdapterFactory(scope.get<RxJava2CallAdapterFactory>(RxJava2CallAdapterFactory::class, null, null))
        .build()
}

/**
 * Gets the Retrofit from RetrofitProvider out of the scope, so the service shares its base URL,
 * client and converters.
 */
val ApiServiceProvider = { scope: Scope, _: ParametersHolder ->
    scope.get<Retrofit>(Retrofit::class, null, null).create(ApiService::class.java)
}

/**
 * BASIC logs each request and response line with its size, but no headers or bodies.
 */
val HttpLoggingInterceptorProvider = { _: Scope, _: ParametersHolder ->
    HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
}

val RequestHeaderProviderDefinition = { _: Scope, _: ParametersHolder -> RequestHeaderProvider() }

/** Keeps the cookies each host sets for the rest of the session. */
class CookieJarAdapter(private val preferences: AppPreferences) : CookieJar {
    private val cookies = HashMap<String, List<Cookie>>()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // A response's cookies replace what was stored for that host rather than merging with it,
        // so an empty list leaves the host with no cookies.
        this.cookies[url.host] = cookies
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies[url.host] ?: emptyList()
}
