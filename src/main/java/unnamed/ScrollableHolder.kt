package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.base.api.model.Server
import com.evveria.base.api.model.ServerData

/**
 * The watch list of episodes: one page of the movie's episodes, the one being played marked.
 * startOffset is the index, in the whole list, of the page's first episode.
 */
class ScrollableHolder(
    val context: Context,
    val recyclerView: RecyclerView
) : RecyclerView.Adapter<ScrollableHolder.EpisodeViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(episode: Server, serverData: List<ServerData>, position: Int, server: Server?)
    }

    var items: MutableList<Server> = mutableListOf()
    var selectedPosition = -1
    var startOffset = 0
    var onItemClickListener: OnItemClickListener? = null

    fun setEpisodes(episodes: List<Server>, offset: Int) {
        items = episodes.toMutableList()
        startOffset = offset
        selectedPosition = items.indexOfFirst { it.isSelected }
        notifyDataSetChanged()
    }

    /** The episode at a position of the whole list, when it is on this page. */
    fun getServer(realPosition: Int): Server? = items.getOrNull(realPosition - startOffset)

    /** Marks the episode at a page position as the one playing and scrolls to it. */
    fun select(position: Int) {
        items.forEachIndexed { index, episode -> episode.isSelected = index == position }
        selectedPosition = position
        notifyDataSetChanged()
        if (position >= 0) recyclerView.post(ScrollToPositionRunnable(this, position))
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder =
        EpisodeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_episode, parent, false))

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode = items[position]
        holder.title.text = episode.title ?: ""
        holder.itemView.setBackgroundResource(
            if (episode.isSelected) R.color.item_episode_selected_bg_color else R.color.item_episode_bg_color
        )
        holder.itemView.setOnClickListener(ServerItemClickListener(episode, this, position))
    }

    class EpisodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(ViewIds.episode_title)
    }
}
