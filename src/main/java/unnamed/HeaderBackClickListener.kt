/*
 * Forwards a click on any view to the header's menu click listener, if one is set.
 */
package unnamed

import android.view.View
import com.evveria.base.ui.WiWiHeaderLayout

class HeaderBackClickListener(val header : WiWiHeaderLayout) : View.OnClickListener {
    override fun onClick(view: View?) {
        header.onMenuClickListener?.onMenuClick()
    }
}
