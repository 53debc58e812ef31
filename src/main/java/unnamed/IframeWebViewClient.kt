/*
 * WebViewClient for the iframe player page: when a page finishes loading, it hides the activity's
 * loading spinner and shows the WebView, and it keeps navigation on the host of baseUrl.
 */
package unnamed

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.evveria.mainapp.main.ifameplayer.IframePlayerActivity

class IframeWebViewClient(val baseUrl: String,
                          val activity: IframePlayerActivity
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.findViewById<ProgressBar>(ViewIds.loading_video)!!.gone()
        activity.findViewById<WebView>(ViewIds.webview_video)!!.visible()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val baseUri = Uri.parse(baseUrl)
        val requestUri = Uri.parse(url)
        // A link with no host yields null here and is treated as a different host, so returning
        // true stops the WebView from loading it.
        val sameHost = requestUri?.host?.equals(baseUri?.host)
        // Only pages on the same host as the player page are loaded in the WebView
        return sameHost != true
    }
}
