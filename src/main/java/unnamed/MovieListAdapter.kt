/*
 * Shows movie cards in a RecyclerView and asks its listener for the next page when scrolling stops
 * at the end. The scroll listener set up in init calls onLoadMore(currentPage + 1) and sets
 * loading, so no further request fires until loading goes back to false. The owner is left to
 * append to movies and update currentPage and reachedEnd. Each bound card is sized from the screen
 * width and columnCount, and its taps go through ShowMovieClickListener. reset empties the list
 * before a fresh first page.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evveria.R
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.MovieData

class MovieListAdapter(
    val context: Context,
    recyclerView: RecyclerView,
) : RecyclerView.Adapter<MovieListAdapter.MovieViewHolder>() {

    /**
     * Callbacks to the owner: a card tap with its item and position, and a request for the page
     * after currentPage.
     */
    interface ItemListener {
        fun onItemClick(movie: ItemMovieData, position: Int)
        fun onLoadMore(nextPage: Int)
    }

    /**
     * Only read here, as the base of the next request, and set back to 0 by reset, so the first
     * request after a reset asks for page 1.
     */
    var currentPage = 0
    /**
     * While true, reaching the end requests nothing; reset sets it back to false.
     */
    var reachedEnd = false
    /**
     * Set to true when a page is requested and never cleared in this class, not even by reset.
     */
    var loading = false
    var listener: ItemListener? = null
    var movies = mutableListOf<ItemMovieData>()
    /**
     * Keeps 3 when the column_number integer resource is not found.
     */
    var columnCount = 3

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // GridLayoutManager extends LinearLayoutManager, so the grid branch must come
                // first. A grid checks the end downward, and any other linear manager checks it
                // sideways.
                when (recyclerView.layoutManager) {
                    is GridLayoutManager -> {
                        // canScrollVertically(1) is false once the list cannot move further down.
                        if (!recyclerView.canScrollVertically(1) && !reachedEnd && !loading) {
                            listener?.onLoadMore(currentPage + 1)
                            loading = true
                        }
                    }
                    is LinearLayoutManager -> {
                        if (!recyclerView.canScrollHorizontally(1) && !reachedEnd && !loading) {
                            listener?.onLoadMore(currentPage + 1)
                            loading = true
                        }
                    }
                }
            }
        })
        // number of columns from resources
        try {
            columnCount = context.resources.getInteger(R.integer.column_number)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    class MovieViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bannerRoot: CardView = view.findViewById(R.id.normal_banner_root)
        val thumbnail: ImageView = view.findViewById(R.id.normal_thumbnail)
        val newEpisodeTag: LinearLayout = view.findViewById(R.id.normal_new_episode_tag)
        val newEpisodeNumber: TextView = view.findViewById(R.id.normal_new_episode_number)
        val top10Tag: ImageView = view.findViewById(R.id.normal_top10_tag)
        val animeName: TextView = view.findViewById(R.id.normal_anime_name)
        val subTag: ImageView = view.findViewById(R.id.normal_tag_sub)
    }

    /**
     * Leaves loading and listener untouched, and notifyDataSetChanged redraws every row.
     */
    fun reset() {
        this.movies.clear()
        currentPage = 0
        reachedEnd = false
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = movies.size

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        // the list may have been reset after this position was laid out
        if (position < movies.size) {
            val movieData = movies[position]
            val screenWidth: Int = context.resources.displayMetrics.widthPixels
            val margins = context.resources.getDimension(R.dimen.space_10)
            // The width uses integer division before the float margin is subtracted. For example,
            // with 1080 px, 3 columns and a 20 px space_10: 360 - 20 = 340 px wide, and 340 ×
            // 1.4166666 gives 481 px tall.
            val itemWidth = (screenWidth / columnCount) - margins
            holder.bannerRoot.layoutParams.apply {
                width = itemWidth.toInt()
                height = (1.4166666f * itemWidth).toInt()
            }
            // load the thumbnail only when there is one
            if (!movieData.thumbnail.isNullOrBlank()) {
                Glide.with(context)
                    .load(movieData.thumbnail)
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder_vertical))
                    .error(ContextCompat.getDrawable(context, R.drawable.placeholder_vertical))
                    .into(holder.thumbnail)
            }
            // top 10 or new ep
            holder.top10Tag ?. goneIf(movieData.isTop10 != true)
            holder.newEpisodeTag ?. goneIf(movieData.isHaveNewEpisode != true)
            // Null values become empty text so a reused holder never keeps the previous item's
            // text.
            holder.newEpisodeNumber.text = movieData.latestEpisode ?: ""
            holder.animeName.text = movieData.movieName ?: ""

            // A case-insensitive match on the DUB type picks the dub tag; any other or null
            // subType gets the sub tag.
            holder.subTag.setImageResource(if (movieData.subType.equals(MovieData.Companion.SubType.DUB.type, true)) R.drawable.tag_dub else R.drawable.tag_sub)
            // A new listener is set on each bind so the tap carries this item and this position.
            holder.bannerRoot.setOnClickListener(ShowMovieClickListener(this, movieData, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_anime, parent, false)
        return MovieViewHolder(view)
    }

    override fun onViewRecycled(holder: MovieViewHolder) {
        super.onViewRecycled(holder)
        // Cancels any pending Glide load and clears the image so a reused holder does not show a
        // late image from its old item.
        Glide.with(context).clear(holder.thumbnail)
    }
}
