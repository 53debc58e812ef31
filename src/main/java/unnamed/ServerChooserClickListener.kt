/*
 * Fills and opens the server picker dialog from the movie view model's server list; with no list
 * loaded, the click does nothing. The adapter gets the fragment's dialog listener, reward display
 * turned off and a copy of the list before the dialog is shown.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.mainapp.main.detail.DetailFragment

class ServerChooserClickListener(private val fragment: DetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment
            .movieViewModel
            .serverList
            ?.let {
                val title = fragment.getString(R.string.switch_server_title)
                val serverDialogListener = fragment.serverDialogListener
                fragment
                    .serverAdapter
                    ?.actionListener = serverDialogListener
                fragment
                    .chooseServerDialog
                    ?.findViewById<TextView>(ViewIds.tv_title_dialog)
                    ?.text = title
                fragment
                    .serverAdapter
                    ?.showReward = false
                fragment
                    .serverAdapter
                    ?.notifyDataSetChanged()
                // toMutableList makes a new list, so the adapter's edits do not touch the view
                // model's list.
                fragment
                    .serverAdapter
                    ?.servers = it.toMutableList()
                fragment
                    .serverAdapter
                    ?.notifyDataSetChanged()
                // The two goneIf calls take opposite conditions: for an empty list the
                // RecyclerView gets true and the empty text false, and the reverse for any
                // entries.
                fragment
                    .chooseServerDialog
                    ?.findViewById<RecyclerView>(ViewIds.rcv_server)
                    ?.let { recyclerView ->
                        recyclerView.goneIf(it.isEmpty())
                    }
                fragment
                    .chooseServerDialog
                    ?.findViewById<TextView>(ViewIds.tv_empty)
                    ?.let { textView ->
                        textView.goneIf(it.isNotEmpty())
                    }
                fragment
                    .chooseServerDialog
                    ?.show()
            }
    }
}
