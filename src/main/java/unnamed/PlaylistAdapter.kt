/*
 * Binds each PlayList in playLists to an item_play_list row and reports taps through listener. A
 * row tap goes to onPlayListSelected through PlayListClickListener, and a delete-icon tap goes to
 * onDeleteClick.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.base.api.model.PlayList

/**
 * The playlist sheet's rows: a tap picks the playlist, the delete icon asks to delete it. The ALL
 * entry has no id and no delete icon.
 */
class PlaylistAdapter(val context: Context) : RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder>() {

    /**
     * A plain property with no refresh of its own, so callers must notify the adapter after
     * assigning it.
     */
    var playLists: List<PlayList> = listOf()
    var listener: PlaylistListener? = null

    interface PlaylistListener {
        fun onPlayListSelected(playList: PlayList)
        fun onDeleteClick(playList: PlayList)
    }

    override fun getItemCount(): Int = playLists.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder =
        PlaylistViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_list, parent, false))

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val playList = playLists[position]
        holder.name.text = playList.playListName.orEmpty()
        holder.itemView.setOnClickListener(PlayListClickListener(this, playList))
        // Rows are recycled, so the icon's visibility is set again on every bind from whether the
        // entry has an id.
        holder.deleteButton.goneIf(playList.id == null)
        // listener is read at click time, so a listener set after binding still gets the click.
        holder.deleteButton.setOnClickListener { listener?.onDeleteClick(playList) }
    }

    class PlaylistViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val name: TextView = root.findViewById(ViewIds.play_list_name)
        val deleteButton: ImageView = root.findViewById(ViewIds.btn_delete)
    }
}
