/*
 * Runnable that adds the layout's own headerView to that same layout using the given params.
 */
package unnamed

import android.widget.RelativeLayout
import com.evveria.base.ui.WiWiHeaderLayout

class AddViewRunnable(
    private val layout: WiWiHeaderLayout,
    private val params: RelativeLayout.LayoutParams
) : Runnable {

    override fun run() {
        layout.addView(layout.headerView, params)
    }
}
