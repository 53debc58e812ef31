/*
 * Binds a list of ranked movie items to fixed-size cards in a RecyclerView grid. Card width comes
 * from the screen width and a column count read from resources at construction, and height follows
 * a fixed cover ratio. Each bind loads the thumbnail, shows a rank badge for the first twenty
 * positions, picks dub or sub and movie or episode labels, and wires a click listener that reports
 * the item and its position to the optional listener. Thumbnail loads are cleared when a holder is
 * recycled.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.MovieData

class MovieAdapter(val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Looks up every child view once per inflated row, so each bind reuses the same references.
     */
    class RankingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layout = view.findViewById<ConstraintLayout>(ViewIds.ranking_root)
        val cardView = view.findViewById<CardView>(ViewIds.ranking_card_view_thumbnail)
        val thumbnail = view.findViewById<ImageView>(ViewIds.ranking_thumbnail)
        val newEpisodeTag = view.findViewById<LinearLayout>(ViewIds.ranking_new_episode_tag)
        val newEpisodeLabel = view.findViewById<TextView>(ViewIds.ranking_new_episode_label)
        val newEpisodeNumber = view.findViewById<TextView>(ViewIds.ranking_new_episode_number)
        val rankImage = view.findViewById<ImageView>(ViewIds.ranking_img_rank)
        val gradient = view.findViewById<View>(ViewIds.ranking_img_gradient)
        val animeName = view.findViewById<TextView>(ViewIds.ranking_anime_name)
        val tagSub = view.findViewById<ImageView>(ViewIds.ranking_tag_sub)
    }

    /**
     * Badge drawables indexed by position: position 0 shows rank 1, and positions 20 and above get
     * no badge.
     */
    val imageRankRes = arrayListOf(
        R.drawable.ic_rank_1,
        R.drawable.ic_rank_2,
        R.drawable.ic_rank_3,
        R.drawable.ic_rank_4,
        R.drawable.ic_rank_5,
        R.drawable.ic_rank_6,
        R.drawable.ic_rank_7,
        R.drawable.ic_rank_8,
        R.drawable.ic_rank_9,
        R.drawable.ic_rank_10,
        R.drawable.ic_rank_11,
        R.drawable.ic_rank_12,
        R.drawable.ic_rank_13,
        R.drawable.ic_rank_14,
        R.drawable.ic_rank_15,
        R.drawable.ic_rank_16,
        R.drawable.ic_rank_17,
        R.drawable.ic_rank_18,
        R.drawable.ic_rank_19,
        R.drawable.ic_rank_20,
    )

    /**
     * Stays 3 if the column_number integer resource cannot be found.
     */
    var columnCount = 3

    var listener: OnItemClickListener? = null
    /**
     * Assigning a new list does not notify the adapter; only clear() calls notifyDataSetChanged.
     */
    var movies: List<ItemMovieData> = arrayListOf()

    init {
        try {
            columnCount = context.resources.getInteger(R.integer.column_number)
        }
        catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    fun clear() {
        movies = arrayListOf()
        notifyDataSetChanged()
    }

    /**
     * The cast holds because onCreateViewHolder only creates RankingViewHolder; a position past
     * the current list returns without binding anything.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RankingViewHolder).apply {
            if(position >= movies.size) return

            // set ui for the holder
            val screenWidth = context.resources.displayMetrics.widthPixels
            val extraSpace = context.resources.getDimension(R.dimen.space_10)
            // For example, a 1080 px screen, 3 columns and 30 px of extra space give a 330 px
            // width and a 467 px height after the 1.4166666 ratio and toInt truncation.
            val movieItemWidth = screenWidth / columnCount - extraSpace

            // cover image height is 1.4166666 times its width
            val movieItemHeight = movieItemWidth * 1.4166666f

            val layoutItem = layout.layoutParams
            val cardParams = cardView.layoutParams
            // The card's existing layout params are resized in place on each bind.
            cardParams.width = movieItemWidth.toInt()
            cardParams.height = movieItemHeight.toInt()

            // fill data
            val data = movies[position]
            // No image load starts when the item has no thumbnail URL.
            data.thumbnail?.let { url ->
                GlideImageLoader.with(context)
                    .load(url)
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder_vertical))
                    .error(ContextCompat.getDrawable(context, R.drawable.placeholder_vertical))
                    .into(thumbnail)
            }

            // gradient visibility depends on whether the item is in the first position
            gradient.goneIf(position == 0)

            // fill item rank
            if (position < imageRankRes.size) {
                rankImage.visible()
                rankImage.setImageResource(imageRankRes[position])
            } else {
                rankImage.gone()
            }
            // fill the anime/movie subtype
            tagSub.setImageResource(if (data.subType?.equals(MovieData.Companion.SubType.DUB.type, true) == true) R.drawable.tag_dub else R.drawable.tag_sub)

            // fill the new episode tag
            newEpisodeTag.goneIf(data.isHaveNewEpisode != true)
            // set the content new episode tag
            val isMovie = data.isMovie == true
            // movies get the movie tag label instead of the new episode label
            newEpisodeLabel.text = context.getString(if (isMovie) R.string.new_movie_tag_label else R.string.new_episode_tag_label)
            // getDimension returns pixels, so the size is set in px units: text_13 for movies and
            // text_8 for episodes.
            newEpisodeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(if (isMovie) R.dimen.text_13 else R.dimen.text_8))
            // set the latest anime episode
            newEpisodeNumber.text = data.latestEpisode ?: ""
            // The episode number shows only for series.
            newEpisodeNumber.goneIf(isMovie)
            // set anime/movie title
            animeName.text = data.movieName ?: ""

            // on click listener
            layout.setOnClickListener(MovieItemClickListener(data, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_anime_top10, parent, false)
        return RankingViewHolder(view)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as RankingViewHolder).let {
            super.onViewRecycled(it)
            // Clears the thumbnail through the image loader when the holder is recycled, before it
            // is bound to another item.
            GlideImageLoader.with(context).clear(it.thumbnail)
        }
    }

    /**
     * Captures the item and position at bind time but reads the adapter's listener at click time,
     * so a listener set later still receives clicks.
     */
    inner class MovieItemClickListener(private val data: ItemMovieData, private val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.onItemClick(data, position)
        }

    }

    interface OnItemClickListener {
        fun onItemClick(data: ItemMovieData, position: Int)
    }
}
