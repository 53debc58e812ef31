/*
 * Builds a modal dialog holding a centred spinner and a text line that is visible only while
 * message is non-empty; touches outside it do not close it.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A spinner with an optional message, shown while a request runs.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    private val messageView = TextView(context).apply { visibility = View.GONE }

    var message: String = ""
        set(value) {
            field = value
            messageView.text = value
            // An empty string hides the text so the spinner stands alone, and any other text shows
            // it.
            messageView.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
        }

    init {
        // Android requires this call before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        // 24 dp in pixels, e.g. density 2.0 gives 48.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(messageView)
        })
    }
}
