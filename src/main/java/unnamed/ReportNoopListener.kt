package unnamed

import android.view.View

/**
 * The report button of a comment already reported: a tap does nothing.
 */
class ReportNoopListener : View.OnClickListener {
    override fun onClick(v: View?) = Unit

    companion object {
        @JvmField
        val INSTANCE = ReportNoopListener()
    }
}
