package unnamed

import android.webkit.WebView
import android.webkit.WebViewClient

class PrivacyPolicyWebViewClient : WebViewClient() {
    /**
     * Returning false keeps loading inside the WebView. This happens only for the exact policy
     * address; any other address returns true.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // only the privacy policy page is loaded inside the WebView
        return url != "https://app-site.example/privacy-policy.html"
    }
}
