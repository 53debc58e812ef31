/*
 * Shows an app notice either as a web page or as native title, message and link text, chosen by
 * the notice type each time show() runs. notice, and callback if wanted, are set before show();
 * onCreate inflates the layout and wires the close button, then show() fills the views. Links
 * leaving the notice page, and the native link, go to an outside activity through openUrl, which
 * prints and swallows any failure.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.evveria.R
import com.evveria.base.api.model.AppNoticeData
import com.evveria.base.api.model.NoticeType
import com.safedk.android.utils.Logger

class NoticeDialog(context: Context) : Dialog(context) {

    /**
     * Receives true only from the close button; closing through the native link or any other
     * dismissal does not call it.
     */
    @JvmField
    var callback: DismissCallback? = null

    @JvmField
    var notice: AppNoticeData? = null

    interface DismissCallback {
        fun onResult(flag: Boolean)
    }

    /**
     * A null or unopenable url throws inside the try and ends with a printed stack trace; NEW_TASK
     * lets the start work from a context that is not an activity.
     */
    fun openUrl(url: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivityChecked(context, intent)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.dialog_system_notice)
        findViewById<TextView>(ViewIds.button_close).setOnClickListener {
            // Closing a notice tells the callback not to show it again.
            callback?.onResult(true)
            dismiss()
        }

    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun show() {
        // Calling super first makes the dialog run onCreate on first show, so the views below
        // exist.
        super.show()
        val type = notice?.type
        // A null notice or any type other than the WEB_VIEW value falls to the native layout.
        if (type != null && type == NoticeType.WEB_VIEW.value) {
            findViewById<WebView>(ViewIds.webview_content).visible()
            findViewById<RelativeLayout>(ViewIds.native_content).gone()
            val url = notice?.htmlUrl ?: ""
            findViewById<WebView>(ViewIds.webview_content).settings.apply {
                javaScriptEnabled = true
                allowContentAccess = true
                domStorageEnabled = true
                allowFileAccess = true
                // File access stays on, but pages from file URLs may not read other files or other
                // origins.
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
            }

            val initialUrl = url
            findViewById<WebView>(ViewIds.webview_content)
                .webViewClient = object : WebViewClient() {
                // The spinner is shown on each page start and hidden on each finish.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    findViewById<ProgressBar>(ViewIds.web_loading).apply {
                        gone()
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    findViewById<ProgressBar>(ViewIds.web_loading).visible()
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?, url: String?
                ): Boolean {
                    "shouldOverrideUrlLoading: ${url}"
                    // Only the notice page itself loads inside the dialog
                    if (url.equals(initialUrl)) {
                        return false
                    }
                    // Any other URL opens outside, and returning true keeps the WebView on the
                    // notice page.
                    openUrl(url)
                    return true

                }
            }
            findViewById<WebView>(ViewIds.webview_content)
                .webChromeClient = object : WebChromeClient() {

                // Falls back to the app logo when the WebView has no default poster, so video
                // elements get a placeholder.
                override fun getDefaultVideoPoster(): Bitmap? {
                    return if (super.getDefaultVideoPoster() == null) {
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.drawable.app_logo_web
                        )
                    } else {
                        super.getDefaultVideoPoster()
                    }
                }
            }

            findViewById<WebView>(ViewIds.webview_content).loadUrl(url)


        } else {
            findViewById<WebView>(ViewIds.webview_content).gone()
            findViewById<ProgressBar>(ViewIds.web_loading).gone()
            findViewById<RelativeLayout>(ViewIds.native_content).visible()

            findViewById<TextView>(ViewIds.title).apply {
                notice?.title?.let {
                    text = it.fromHtml()
                }
            }

            findViewById<TextView>(ViewIds.description).apply {
                notice?.message?.let {
                    text = it.fromHtml()
                }
            }

            findViewById<TextView>(ViewIds.content_link).apply {
                // The link dismisses without calling callback, then opens notice.link.
                setOnClickListener {
                    dismiss()
                    openUrl(notice?.link)
                }
                // Shown only when both linkTitle and title are non-blank; otherwise its visibility
                // from the layout is left alone.
                if (!notice?.linkTitle.isNullOrBlank() && !notice?.title.isNullOrBlank()) {
                    visible()
                    text = notice?.linkTitle?.fromHtml()
                }
            }
        }


    }

    companion object {
        /**
         * Logs the call, then starts the activity unless intent is null.
         */
        @JvmStatic
        fun startActivityChecked(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
