/*
 * Feeds a RecyclerView with watch-history cards that arrive page by page. A scroll listener added
 * at construction calls HistoryAdapterListener.onLoadMore with currentPage + 1 once the list
 * cannot scroll forward, and sets loadingMore. appendMovies then adds that page, advances
 * currentPage and clears the flag, or sets endReached when a later page comes back empty. Binding
 * sizes each card from the screen width and columnCount, fills in the tags, episode label and
 * watch progress, and sends button clicks back to the listener.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.MovieData
import kotlin.math.max

class HistoryAdapter(val context: Context, recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Grows only through appendMovies, and adapter positions index straight into it.
     */
    val movies = mutableListOf<ItemMovieData>()
    /**
     * Last page appended, or 0 before any; the scroll listener always asks for the page after it.
     */
    var currentPage = 0
    /**
     * Set when a page is requested and cleared only when appendMovies adds one, so repeated scroll
     * stops cannot request the same page twice.
     */
    var loadingMore = false
    var endReached = false
    var listener: HistoryAdapterListener? = null
    /**
     * Fallback column count, replaced in init by the column_number integer resource when that
     * resource exists.
     */
    var columnCount = 3

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager
                // GridLayoutManager extends LinearLayoutManager, so it has to be tested first;
                // grids load more on vertical scrolling, plain linear lists on horizontal.
                if (layoutManager is GridLayoutManager) {
                    if (recyclerView.canScrollVertically(1)
                        || endReached
                        || loadingMore
                    ) {
                        // continue scroll
                    }
                    else {
                        listener?.onLoadMore(currentPage + 1)
                        loadingMore = true
                    }
                }
                else if (layoutManager is LinearLayoutManager) {
                    if (recyclerView.canScrollHorizontally(1)
                        || endReached
                        || loadingMore
                    ) {
                        // continue scroll
                    }
                    else {
                        listener?.onLoadMore(currentPage + 1)
                        loadingMore = true
                    }
                }
            }
        })
        try {
            // A missing resource only prints the stack trace and keeps the default of 3.
            columnCount = context.resources.getInteger(R.integer.column_number)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Examples: with currentPage 2, a second page 2 is ignored as a duplicate; an empty page 3
     * sets endReached and returns without clearing loadingMore; on the first load (currentPage 0)
     * even an empty list is accepted and its page recorded.
     */
    fun appendMovies(movies: List<ItemMovieData>, page: Int) {
        if (currentPage == page) {
            return
        } else if (movies.isEmpty() && currentPage != 0) {
            endReached = true
            return
        }
        this.movies.addAll(movies)
        currentPage = page
        loadingMore = false
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.movies.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as HistoryViewHolder
        if (position >= movies.size) {
            return
        }

        // size the card and thumbnail from the column width
        val screenWidth = context.resources.displayMetrics.widthPixels
        // With a 1080 px screen, 3 columns and space_10 resolving to 20 px, the card is 340 px
        // wide and the thumbnail 340 by 481 px, the height being the width times 1.4167 truncated
        // to an Int.
        val rootElementWidth = (screenWidth / columnCount) - context.resources.getDimension(R.dimen.space_10)
        val thumbnailWidth = rootElementWidth.toInt()
        val thumbnailHeight: Int = (rootElementWidth * 1.4166666666666666666666666666667f).toInt()
        holder.root.layoutParams.width = rootElementWidth.toInt()
        holder.thumbnail.layoutParams.width = thumbnailWidth
        holder.thumbnail.layoutParams.height = thumbnailHeight

        val movie = movies[position]

        // load image
        movie.thumbnail?.let { url ->
            GlideImageLoader.with(context).load(url)
                .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder_vertical))
                .error(ContextCompat.getDrawable(context, R.drawable.placeholder_vertical))
                .into(holder.thumbnail)
        }

        // A null isTop10 counts as false, so the tag stays hidden.
        val isTop10 = movie.isTop10 ?: false
        ViewUtils.setGone(holder.top10Tag, !isTop10)

        // Only a subType equal to the DUB type, ignoring case, gets the dub tag; any other value
        // shows the sub tag.
        val subTagResource = if (movie.subType.equals(MovieData.Companion.SubType.DUB.type, ignoreCase = true)) {
            R.drawable.tag_dub
        } else {
            R.drawable.tag_sub
        }
        holder.subTag.setImageResource(subTagResource)
        
        // set history data
        val historyData = movie.historyData
        // The episode number goes through toInt before formatting; with no history data the label
        // is empty.
        val currentEpisode = historyData?.currentEpisode?.let {
            "Ep ${it.toInt()}"
        } ?: ""
        holder.currentEpisode.text = currentEpisode
        holder.progressBar.progress = 5
        // Without history the total is 1500000 and watched is raised to 1, giving 1 * 100 /
        // 1500000 = 0; with 600000 watched of 1200000 the bar shows 50. The floor of 20 keeps the
        // divisor above zero, and minOf caps the bar at 100.
        val episodeTotalTime = historyData?.episodeTotalTime ?: 1500000
        val durationRealFake = max(20, episodeTotalTime)
        val lastTimeWatchedRealFake = max(1, historyData?.lastTimeWatched ?: 0)
        holder.progressBar.progress = minOf(100, lastTimeWatchedRealFake * 100 / durationRealFake)

        // Listeners are rebuilt on every bind, so each one holds the movie and adapter position of
        // the current binding.
        val playClickListener = PlayClickListener(this, movie, position)
        holder.playButton.setOnClickListener(playClickListener)
        val informationClickListener = MovieClickListener(this, movie)
        holder.informationButton.setOnClickListener(informationClickListener)
        val moreClickListener = MovieInfoClickListener(this, movie)
        holder.moreButton.setOnClickListener(moreClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        // attachToRoot is false because the RecyclerView adds the item view itself.
        val view = layoutInflater.inflate(R.layout.item_anime_history, parent, false)
        return HistoryViewHolder(view)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as HistoryViewHolder
        super.onViewRecycled(holder)
        // Clears any pending or finished thumbnail load, so a reused holder neither shows nor
        // receives the previous movie's image.
        GlideImageLoader.with(context).clear(holder.thumbnail)
    }

    class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root = view.findViewById<CardView>(ViewIds.root)
        val thumbnail = view.findViewById<ImageView>(ViewIds.thumbnail)
        val subTag: ImageView = view.findViewById<ImageView>(ViewIds.tag_sub)
        val playButton = view.findViewById<ImageView>(ViewIds.button_play)
        val top10Tag = view.findViewById<ImageView>(ViewIds.top10_tag)
        val currentEpisode = view.findViewById<TextView>(ViewIds.current_episode)
        val progressBar = view.findViewById<SeekBar>(ViewIds.history_process)

        val informationButton = view.findViewById<ImageView>(ViewIds.button_information)
        val moreButton = view.findViewById<ImageView>(ViewIds.button_more)
    }

    /**
     * The play button of a history card. Nested, as the player screen has a PlayClickListener of
     * its own.
     */
    class PlayClickListener(
        private val adapter: HistoryAdapter,
        private val movie: ItemMovieData,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            adapter.listener?.onPlayClick(movie, position)
        }
    }

    /**
     * Implemented by the host screen; onLoadMore receives the number of the page to fetch next.
     */
    interface HistoryAdapterListener {
        fun onLoadMore(page: Int)
        fun onItemClick(movie: ItemMovieData)
        fun onPlayClick(movie: ItemMovieData, episode: Int)
        fun onInfoClick(movie: ItemMovieData)
    }
}
