/*
 * Plays a movie URL, passed as the key_movie_url extra, in a full-screen WebView with JavaScript
 * and DOM storage enabled; a null or blank URL shows an error text instead. The WebView follows
 * the activity's lifecycle and is paused, resumed and destroyed with it. Back opens a confirm
 * dialog that is built on first use and reused, and its buttons go to listener objects holding the
 * activity. Regaining window focus re-applies immersive mode.
 */
package com.evveria.mainapp.main.ifameplayer

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evveria.R
import kotlin.LazyThreadSafetyMode
import unnamed.IframeConfirmDismissClickListener
import unnamed.IframeChromeClient
import unnamed.IframePlayerCloseClickListener
import unnamed.IframeWebViewClient
import unnamed.IframePlayerViewModel
import unnamed.ViewIds
import unnamed.getViewModel
import unnamed.visibleIf

class IframePlayerActivity : AppCompatActivity() {
    companion object {
        val TAG = IframePlayerActivity::class.java.name
    }

    /**
     * Built on the first back press and kept, so later presses show the same dialog.
     */
    var confirmDialog: Dialog? = null
    private val viewModel: IframePlayerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(IframePlayerViewModel::class, null, null)
    }

    /**
     * super is not called, so back never finishes the activity on its own; leaving goes through
     * the OK button's listener.
     */
    override fun onBackPressed() {
        if (confirmDialog == null) {
            confirmDialog = Dialog(this).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
            }

            confirmDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            confirmDialog?.setContentView(R.layout.dialog_confirm)
            confirmDialog?.findViewById<TextView>(ViewIds.title)?.text = getString(R.string.confirm_title)
            confirmDialog?.findViewById<TextView>(ViewIds.description)?.text = getString(R.string.confirm_out_description)
            confirmDialog?.findViewById<TextView>(ViewIds.btn_cancel)
                ?.setOnClickListener(IframeConfirmDismissClickListener(this))

            confirmDialog?.findViewById<TextView>(ViewIds.btn_ok)
                ?.setOnClickListener(IframePlayerCloseClickListener(this))
        }

        confirmDialog?.show()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature and fullscreen flags are set before setContentView, because
        // requesting a feature after content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Keeps the screen on while this window is visible during playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_ifame_player)
        val url = intent.getStringExtra("key_movie_url")
        // Null or blank URL skips all WebView setup and loading and shows the error text instead.
        if (url.isNullOrBlank()) {
            findViewById<TextView>(ViewIds.tv_error_load_video).visibleIf(true)
        } else {
            findViewById<WebView>(ViewIds.webview_video).settings.javaScriptEnabled = true
            findViewById<WebView>(ViewIds.webview_video).settings.allowContentAccess = true
            findViewById<WebView>(ViewIds.webview_video).settings.allowFileAccess = true
            // Pages loaded from file URLs may not reach other files or other origins, while
            // content and file access themselves stay on.
            findViewById<WebView>(ViewIds.webview_video).settings.allowFileAccessFromFileURLs = false
            findViewById<WebView>(ViewIds.webview_video).settings.allowUniversalAccessFromFileURLs = false
            findViewById<WebView>(ViewIds.webview_video).settings.domStorageEnabled = true
            findViewById<WebView>(ViewIds.webview_video).settings.useWideViewPort = true
            findViewById<WebView>(ViewIds.webview_video).settings.loadWithOverviewMode = true
            findViewById<WebView>(ViewIds.webview_video).settings.cacheMode = WebSettings.LOAD_DEFAULT

            // The client receives the requested URL as well as the activity.
            findViewById<WebView>(ViewIds.webview_video).webViewClient = IframeWebViewClient(url, this)
            findViewById<WebView>(ViewIds.webview_video).webChromeClient = IframeChromeClient(this)
            findViewById<WebView>(ViewIds.webview_video).loadUrl(url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs even when the URL was blank, on a WebView that was never configured or loaded.
        findViewById<WebView>(ViewIds.webview_video).destroy()
    }

    override fun onPause() {
        super.onPause()
        findViewById<WebView>(ViewIds.webview_video).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<WebView>(ViewIds.webview_video).onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Re-applied on each focus gain, such as after the confirm dialog closes, since the
            // dialog takes focus from the window.
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }
}
