/*
 * Adds headers to each outgoing OkHttp request before passing it down the chain. Requests whose
 * URL starts with the base_url string resource get fixed app headers plus user, device and country
 * values from AppPreferences. All other requests get the stored web login cookie and the pairs
 * from RequestHeaderProvider.
 */
package com.evveria.base.api

import android.content.Context
import com.evveria.R
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import unnamed.AppPreferences
import unnamed.RequestHeaderProvider
import unnamed.AppUtils

class AppInterceptor(
    private val context: Context,
    private val appPreferences: AppPreferences,
    private val requestHeaderProvider: RequestHeaderProvider,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A stored userId of -1 is sent as 0, so the header reads user-0. Any other id passes
        // through unchanged.
        val uId = if (appPreferences.userId == -1) 0 else appPreferences.userId
        val url = request.url.toUri().toString()
        // Only URLs that start with the base URL get the app headers.
        val isBaseUrl = url.startsWith(context.getString(R.string.base_url))
        val newRequestBuilder = if (isBaseUrl) {
            request.newBuilder()
                .addHeader("Authorization",
                    "YOUR_API_AUTH_TOKEN")
                .addHeader("App-version", "2.0")
                .addHeader("User-id", "user-$uId")
                .addHeader("Device-id", AppUtils.getDeviceId(context))
                .addHeader("Country", appPreferences.prefs.getString("user_country", "") ?: "")
                .build()
        } else {
            val builder = request.newBuilder()
                .addHeader("Cookie", appPreferences.webLoginCookie ?: "")
            // Pairs whose key or value is null or blank are skipped, so only filled-in headers are
            // added.
            requestHeaderProvider.headers.forEach {
                if (!it.key.isNullOrBlank() && !it.value.isNullOrBlank())
                    builder.addHeader(it.key, it.value)
            }
            builder.build()
        }
        // The rebuilt request is passed on, not the original one, so the added headers reach the
        // server.
        return chain.proceed(newRequestBuilder)
    }
}
