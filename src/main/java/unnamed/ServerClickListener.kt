/*
 * Forwards a click on a server row to the adapter's action listener as a normal-watch choice,
 * together with the row position.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.ServerData

class ServerClickListener(private val serverAdapter: ServerAdapter, private val server: ServerData, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        serverAdapter.actionListener?.onNormalWatchClick(server, position)
    }
}
