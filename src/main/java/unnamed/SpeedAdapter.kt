/*
 * Feeds playback speed labels from a string array resource to a spinner, using one row layout for
 * the selected item and another for dropdown entries.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evveria.R

class SpeedAdapter(private val context: Context): BaseAdapter() {
    /**
     * Read once at construction in resource order; positions index this list directly, and each
     * item id is its position.
     */
    private val speeds = context.resources.getStringArray(R.array.playback_speed).toMutableList()

    override fun getCount() = speeds.size

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Inflates a fresh row on every call rather than reusing convertView.
        val view = LayoutInflater.from(context).inflate(R.layout.item_playback_speed_spinner_dropdown, parent, false)
        view.findViewById<TextView>(ViewIds.playback_speed_dropdown).text = speeds[position]
        return view
    }

    override fun getItem(position: Int) = speeds[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_playback_speed_spinner, parent, false)
        view.findViewById<TextView>(ViewIds.playback_speed).text = speeds[position]

        return view
    }
}
