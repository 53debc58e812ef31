/*
 * Forwards a click to the header's search listener; nothing happens when none is set.
 */
package unnamed

import android.view.View
import com.evveria.base.ui.WiWiHeaderLayout

class WiWiSearchClickAction(private val header: WiWiHeaderLayout) : View.OnClickListener {
    override fun onClick(view: View?) {
        header.onSearchClickListener?.onSearchClick()
    }
}
