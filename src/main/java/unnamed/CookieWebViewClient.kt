package unnamed

import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evveria.mainapp.main.MainActivity

/**
 * Client of the hidden cookie-maker WebView: once the page has loaded, its cookies are stored
 * for AppInterceptor, which sends them to hosts other than the app's own server.
 */
class CookieWebViewClient(private val activity: MainActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        val cookie = url?.let { CookieManager.getInstance().getCookie(it) }
        if (!cookie.isNullOrBlank()) {
            activity.viewModel.appPreferences.webLoginCookie = cookie
        }
    }
}
