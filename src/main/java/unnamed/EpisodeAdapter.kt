/*
 * Shows a list of Server entries two per row: row n binds entries 2n and 2n+1, hiding the right
 * half when the count is odd. Each half is colored by its download-selected flag and gets a click
 * listener holding its index and entry. setEpisodes replaces the list and rebinds every row, and
 * titles are shortened to "Ep" plus their second word.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.base.api.model.Server

class EpisodeAdapter (val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: EpisodeListener? = null
    var episodes: List<Server> = ArrayList()
    var selectedEpisode = 0
    var defaultSelection = -1

    /**
     * Uses the second space-separated word, so "Episode 12" becomes "Ep 12"; a title without a
     * space is returned unchanged.
     */
    fun formatTitle(title: String): String {
        val ss = title.split(" ")
        if (ss.size > 1) return "Ep ${ss[1]}"
        return title
    }

    fun setEpisodes(episodes: List<Server>, selection: Int) {
        // An empty list is ignored while the current selection is not 0, which keeps the shown
        // rows; with selection 0 an empty list clears them.
        if (episodes.isEmpty() && selectedEpisode != 0) return
        this.episodes = episodes
        selectedEpisode = selection
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Rounds half the size up: 5 entries give 2 + 1 = 3 rows, and 4 give 2.
        val count = episodes.size / 2
        return if (episodes.size % 2 > 0) count + 1 else count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = (holder as EpisodeViewHolder)
        if (position < itemCount) {
            // Row 2 starts at entry 4, and its right half is entry 5.
            val firstIndex = position * 2
            if (firstIndex < episodes.size) {

                // left side
                val ep1 = episodes[firstIndex]
                ep1.title?.let { h.firstTitle.text = formatTitle(it) }

                if(ep1.isDownloadSelected) h.firstLayout.setBackgroundResource(R.color.blue0)
                else h.firstLayout .setBackgroundResource(R.color.gray1)

                h.firstLayout.setOnClickListener(DownloadSelectClickListener(this, firstIndex, ep1))

                // right side
                val secondIndex = firstIndex + 1
                // Visibility is set both ways because a recycled row may still carry the hidden or
                // shown right half from an earlier bind.
                if (secondIndex >= episodes.size) ViewUtils.hideView(h.secondLayout)
                else {


                    ViewUtils.showView(h.secondLayout)
                    val ep2 = episodes[secondIndex]
                    ep2.title?.let { h.secondTitle.text = formatTitle(it) }

                    if(ep2.isDownloadSelected) h.secondLayout.setBackgroundResource(R.color.item_episode_selected_bg_color)
                    else h.secondLayout.setBackgroundResource(R.color.item_episode_bg_color)
                    h.secondLayout.setOnClickListener(EpisodeDownloadSelectClickListener(this, secondIndex, ep2))

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        EpisodeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_episode, parent, false))

    class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val firstLayout = itemView.findViewById(R.id.rl_episode1) as RelativeLayout
        val firstTitle = itemView.findViewById(R.id.episode_title1) as TextView
        val secondLayout = itemView.findViewById(R.id.rl_episode2) as RelativeLayout
        val secondTitle = itemView.findViewById(R.id.episode_title2) as TextView
    }

    interface EpisodeListener {
        fun onEpisodeSelected(se: Server)
        fun onServerSelected(episode: Server, servers: List<Server>, position: Int, server: Server?)
    }
}
