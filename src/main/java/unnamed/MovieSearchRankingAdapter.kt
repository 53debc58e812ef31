/*
 * Renders ItemMovieData entries as search ranking rows, one row per item in the order of items.
 * onCreateViewHolder inflates the row layout, and MovieViewHolder looks up its child views once.
 * onBindViewHolder then fills them from the item at that position: thumbnail through
 * GlideImageLoader, name, top-10 and new-episode tags, a movie or series label, the episode number
 * and a dub or sub icon. A click on the row's root goes to a MovieItemClickListener built from
 * this adapter, the item and its position.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.MovieData

class MovieSearchRankingAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: MutableList<ItemMovieData> = mutableListOf()
    
    var onItemClickListener: OnItemClickListener? = null

    /**
     * Looks up each child once per row, so binding needs no further searches. The !! lookups throw
     * if an id is missing from the inflated layout.
     */
    class MovieViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val rootView = root
        val thumbnail: ImageView = root.findViewById(ViewIds.thumbnail)
        val movieName: TextView = root.findViewById(ViewIds.movie_name)
        val top10Tag = root.findViewById<ImageView>(ViewIds.top10_tag)!!
        val newEpisodeTag = root.findViewById<LinearLayout>(ViewIds.new_episode_tag)!!
        val newEpisodeLabel = root.findViewById<TextView>(ViewIds.new_episode_label)!!
        val newEpisodeNumber = root.findViewById<TextView>(ViewIds.new_episode_number)!!
        val tagSub = root.findViewById<ImageView>(ViewIds.tag_sub)!!
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val movieViewHolder = holder as MovieViewHolder
        // Positions past the end of items leave the row as it was.
        if (position < items.size) {
            val item = items[position]
            // With no thumbnail the image view is cleared of whatever was loaded before.
            item.thumbnail?.also { thumbnail ->
                context.let { context ->
                    GlideImageLoader.with(context)
                        .load(thumbnail)
                        .placeholder(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.placeholder_horizontal
                            )
                        )
                        .error(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.placeholder_horizontal)
                        )
                        .into(movieViewHolder.thumbnail)
                }
            } ?: GlideImageLoader.with(context).clear(movieViewHolder.thumbnail)

            movieViewHolder.movieName.text = item.movieName.orEmpty()
            // Each tag shows only when its flag is true, and a
            // null flag counts as false.
            movieViewHolder.top10Tag.goneIf(!(item.isTop10 ?: false))
            movieViewHolder.newEpisodeTag.goneIf(!(item.isHaveNewEpisode ?: false))

            (item.isMovie ?: false).also { isMovie ->
                val newEpisodeTagLabel =
                    context.getString(
                        if (isMovie) {
                            R.string.new_movie_tag_label
                        } else {
                            R.string.new_episode_tag_label
                        }
                    )
                val tagLabelDrawable =
                    if (isMovie) {
                        R.drawable.background_new_movie_tag_search_ranking_red
                    } else {
                        R.drawable.background_new_episode_tag_search_ranking_red
                    }
                // Example: a null isMovie counts as false, so the row gets new_episode_tag_label
                // on the episode background and keeps its number visible. An isMovie of true swaps
                // both resources for the movie ones and hides the number.
                movieViewHolder.newEpisodeLabel.text = newEpisodeTagLabel
                movieViewHolder.newEpisodeLabel.setBackgroundResource(tagLabelDrawable)
                // The episode number shows only for series.
                movieViewHolder.newEpisodeNumber.goneIf(isMovie)
            }

            // The number text is set whether or not it is shown, and a null latestEpisode becomes
            // empty text.
            movieViewHolder.newEpisodeNumber.text = item.latestEpisode ?: ""

            // A case-insensitive match against the DUB type picks the dub icon; any other value,
            // including null, gets the sub icon.
            val subIcon = if (item.subType.equals(MovieData.Companion.SubType.DUB.type, ignoreCase = true)) {
                R.drawable.tag_dub
            } else {
                R.drawable.tag_sub
            }

            movieViewHolder.tagSub.setImageResource(subIcon)
            // The position captured here is the one at bind time, and each bind of a valid
            // position sets a new listener.
            movieViewHolder.rootView.setOnClickListener(MovieItemClickListener(this, item, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_movie_search_ranking, parent, false)

        return MovieViewHolder(view)
    }

    interface OnItemClickListener {
        fun onItemClick(data: ItemMovieData, position: Int)
    }
}
