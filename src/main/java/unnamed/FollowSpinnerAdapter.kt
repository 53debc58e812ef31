/*
 * Spinner adapter over two fixed labels, "Following" and "Unfollow". It inflates a fresh row for
 * both the closed view and the dropdown, and colors the text blue4 for Following and gray1
 * otherwise.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evveria.R

class FollowSpinnerAdapter(private val context: Context) : BaseAdapter() {
    private var items: MutableList<String> = mutableListOf("Following", "Unfollow")

    override fun getCount(): Int = items.size
    override fun getItem(position: Int): Any = items[position]
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is ignored, so each call inflates a new row.
        val view = LayoutInflater.from(context).inflate(R.layout.item_follow_spinner, parent, false)
        val followStatus = items[position]
        // The color is picked by exact string match, so renaming the Following label without
        // changing this check turns it gray.
        val textColor = if (followStatus == "Following") R.color.blue4 else R.color.gray1
        view.findViewById<TextView>(R.id.status).setTextColor(ContextCompat.getColor(context, textColor))
        view.findViewById<TextView>(R.id.status).text = followStatus
        return view
    }

    /**
     * Same steps as getView, but with the dropdown layout and its status_dropdown TextView.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_follow_spinner_dropdown, parent, false)
        val followStatus = items[position]
        val textColor = if (followStatus == "Following") R.color.blue4 else R.color.gray1
        view.findViewById<TextView>(R.id.status_dropdown).setTextColor(ContextCompat.getColor(context, textColor))
        view.findViewById<TextView>(R.id.status_dropdown).text = followStatus
        return view
    }
}
