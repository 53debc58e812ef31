/*
 * Shows a remote privacy policy page inside a WebView with the bottom navigation hidden. The
 * layout is inflated in onCreateView, and all wiring happens in onViewCreated. There the host is
 * cast to MainActivity and a back button listener is attached. The WebView then gets JavaScript,
 * content access and DOM storage enabled, its page and chrome clients are installed, and the page
 * is loaded last.
 */
package com.evveria.mainapp.main.privacypolicy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.webkit.WebView
import com.evveria.R
import com.evveria.base.ui.BaseFragment
import com.evveria.mainapp.main.MainActivity
import unnamed.MovieViewModel
import unnamed.PrivacyPolicyBackClickListener
import unnamed.PrivacyPolicyChromeClient
import unnamed.PrivacyPolicyWebViewClient
import unnamed.ViewIds
import unnamed.ViewUtils

class PrivacyPolicyFragment : BaseFragment() {

    companion object {
        val TAG: String = PrivacyPolicyFragment::class.java.name
    }

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewUtils.getViewModel(this, MovieViewModel::class, null, null)
    }

    /**
     * Holds the host cast to MainActivity; it stays null until onViewCreated runs.
     */
    @JvmField
    var activity: MainActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the fragment is hosted by any other activity, so this screen can only
        // be added to MainActivity.
        activity = getActivity() as MainActivity
        activity?.setBottomNavigationHidden(true)

        requireView().findViewById<ImageView>(ViewIds.button_back).setOnClickListener(
            PrivacyPolicyBackClickListener(this)
        )

        // Configure WebView settings
        val settings = requireView().findViewById<WebView>(ViewIds.webview).settings
        settings.javaScriptEnabled = true
        settings.allowContentAccess = true
        settings.domStorageEnabled = true
        settings.builtInZoomControls = false

        // Set up WebViewClient to handle page loading
        requireView().findViewById<WebView>(ViewIds.webview).webViewClient = PrivacyPolicyWebViewClient()
        // Set up WebChromeClient
        requireView().findViewById<WebView>(ViewIds.webview).webChromeClient = PrivacyPolicyChromeClient(this)


        requireView().findViewById<WebView>(ViewIds.webview).loadUrl("https://app-site.example/privacy-policy.html")
    }
}
