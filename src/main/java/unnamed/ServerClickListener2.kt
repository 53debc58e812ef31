/*
 * Forwards a click on a server row, with its server and index, to the adapter's action listener
 * when one is set.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.ServerData

class ServerClickListener2(
    val owner: ServerAdapter,
    val server: ServerData,
    val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.actionListener?.onNormalWatchClick(server, index)
    }
}
