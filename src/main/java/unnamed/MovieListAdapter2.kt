/*
 * Shows movie cards in one of two layouts, a ranked card with rank badges when isTop10 is set and
 * a plain card otherwise, and pages in more data as the user scrolls to the end. A scroll listener
 * set up in the constructor raises loadingMore and asks the listener for page + 1. The host
 * answers through addMovies, which appends rows, stores the page and clears the flag, while an
 * empty later page sets endReached and stops further requests. reset starts over at page 0.
 * isTop10 picks the holder class in create, bind and recycle, and the casts there depend on that
 * choice.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.MovieData

class MovieListAdapter2(
    val context: Context,
    val isTop10: Boolean,
    recyclerView: RecyclerView
) : RecyclerView.Adapter<MovieListAdapter2.MovieViewHolder>() {
    /**
     * Number of the last page accepted by addMovies; 0 means nothing is loaded yet, and each
     * scroll request asks for page + 1.
     */
    var page = 0
    /**
     * Set once an empty page arrives after the first one; both scroll branches then stop asking
     * for more until reset clears it.
     */
    var endReached = false
    /**
     * True while a page request is out, so repeated scroll-state events at the end do not fire
     * onLoadMore again; only addMovies clears it.
     */
    var loadingMore = false
    var listener: MovieAdapterListener? = null
    /**
     * Rows in display order; onBindViewHolder indexes it directly, so bind position i shows
     * element i.
     */
    var movies = mutableListOf<ItemMovieData>()
    /**
     * Kept when the column_number resource cannot be found; the screen width is divided by it to
     * size every card.
     */
    var columnCount = 3
    /**
     * Entry i is the badge for rank i + 1, so only the first 20 positions can get a badge.
     */
    val imageRankRes: ArrayList<Int> = arrayListOf(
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
        R.drawable.ic_rank_20
    )

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested
                // first; with the branches swapped, grids would take the horizontal check.
                when (val layoutManager = recyclerView.layoutManager) {
                    is GridLayoutManager -> {
                        // canScrollVertically(1) is false once the bottom is reached; the flag is
                        // raised before the call, so a listener that answers synchronously through
                        // addMovies can clear it.
                        if (!recyclerView.canScrollVertically(1) && !endReached && !loadingMore) {
                            loadingMore = true
                            listener?.onLoadMore(page + 1)
                        }
                    }
                    is LinearLayoutManager -> {
                        // A plain linear manager is treated as a row, so its end is reached when
                        // it can no longer scroll horizontally toward the end.
                        if (!recyclerView.canScrollHorizontally(1) && !endReached && !loadingMore) {
                            loadingMore = true
                            listener?.onLoadMore(page + 1)
                        }
                    }
                }
            }
        })
        // The integer can differ per resource configuration; when it is missing the default of 3
        // stays.
        try {
            columnCount = context.resources.getInteger(R.integer.column_number)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Empties the rows and paging state so the next addMovies for any page other than 0 is taken
     * as fresh data.
     */
    fun reset() {
        movies.clear()
        page = 0
        endReached = false
        notifyDataSetChanged()
    }

    fun addMovies(movies: List<ItemMovieData>, pageNumber: Int) {
        // Drops a repeat of the page already held, so a second answer for the same page does not
        // add its rows twice.
        if (page == pageNumber) return
        // An empty answer ends paging only after a first page: with page 1 held,
        // addMovies(emptyList(), 2) sets endReached and leaves page at 1, while an empty first
        // page falls through and stores its page number.
        if (movies.isEmpty() && page != 0) {
            endReached = true
            return
        }
        this.movies.addAll(movies)
        page = pageNumber
        loadingMore = false
        // The full-set notification rebinds every visible card, not just the new ones.
        notifyDataSetChanged()
    }

    fun setMovieAdapterListener(movieAdapterListener: MovieAdapterListener) {
        this.listener = movieAdapterListener
    }

    override fun getItemCount(): Int {
        return this.movies.size
    }

    override fun onBindViewHolder(originalHolder: MovieViewHolder, position: Int) {
        // A position past the end of the list leaves the holder as it was.
        if (position < movies.size) {
            val movie = movies[position]
            if (this.isTop10) {
                // This cast holds because onCreateViewHolder builds a RankingViewHolder whenever
                // isTop10 is set.
                val rankingViewHolder: RankingViewHolder = originalHolder as RankingViewHolder

                val width: Int = context.resources.displayMetrics.widthPixels
                val spaceSize: Float = context.resources.getDimension(R.dimen.space_10)
                // Integer division of the screen width comes first, then the space in pixels is
                // taken off; a 1080 px screen with 3 columns and a 30 px space gives 360 - 30 =
                // 330 px.
                val itemWidth = (width / this.columnCount) - spaceSize

                val rootLayoutParam: ViewGroup.LayoutParams = rankingViewHolder.rankingRoot.layoutParams
                val cardLayoutParam: ViewGroup.LayoutParams = rankingViewHolder.thumbnailCard.layoutParams

                cardLayoutParam.width = itemWidth.toInt()
                // Height follows the width, so the 330 px example gives 330 * 1.4166666 = 467.49,
                // truncated to 467 px.
                cardLayoutParam.height = (itemWidth * 1.4166666f).toInt()

                if (movie.thumbnail != null) {
                    // Placeholder and error use the same drawable, so a failed load looks the same
                    // as one still in progress.
                    GlideImageLoader.with(context).load(movie.thumbnail)
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder_vertical))
                        .error(ContextCompat.getDrawable(context, R.drawable.placeholder_vertical))
                        .into(rankingViewHolder.thumbnail)
                }

                // Only position 0 passes true to hideIf for the gradient.
                ViewUtils.hideIf(rankingViewHolder.gradient, position == 0)

                // The bound keeps the index inside the 20-entry badge list; positions 20 and up
                // get no badge.
                if (position < 20) {
                    ViewUtils.show(rankingViewHolder.rankImage)
                    rankingViewHolder.rankImage.setImageResource(imageRankRes[position])
                } else
                    ViewUtils.hide(rankingViewHolder.rankImage)

                // A null isHaveNewEpisode counts as false, as does a null isMovie just below.
                ViewUtils.hideIf(rankingViewHolder.newEpisodeTag, movie.isHaveNewEpisode != true)

                val showNewMovie = movie.isMovie == true
                val newEpisodeLabel = if (showNewMovie)
                    context.getString(R.string.new_movie_tag_label)
                else
                    context.getString(R.string.new_episode_tag_label)
                // getDimension returns pixels, which is why setTextSize is told COMPLEX_UNIT_PX;
                // any other unit would scale the size a second time.
                val newEpisodeTextSize = if (showNewMovie)
                    context.resources.getDimension(R.dimen.text_13)
                else
                    context.resources.getDimension(R.dimen.text_8)
                rankingViewHolder.newEpisodeLabel.text = newEpisodeLabel
                rankingViewHolder.newEpisodeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    newEpisodeTextSize)
                rankingViewHolder.newEpisodeNumber.text = movie.latestEpisode ?: ""
                // For a movie only the label shows; for a series the episode number sits beside
                // it, blank when latestEpisode is null.
                ViewUtils.hideIf(rankingViewHolder.newEpisodeNumber, showNewMovie)

                rankingViewHolder.animeName.text = movie.movieName ?: ""

                // Only a subType equal to DUB's type, case ignored, gets the dub tag; any other
                // value, "sub" for example, gets the sub tag.
                val tagImage: Int = if (movie.subType.equals(MovieData.Companion.SubType.DUB.type, ignoreCase = true))
                    R.drawable.tag_dub
                else
                    R.drawable.tag_sub
                rankingViewHolder.subTag.setImageResource(tagImage)

                // Each bind replaces the click handler, so a reused holder reports its new movie;
                // the listener gets a 1-based rank, and the !! means a listener must be set before
                // any card is clicked.
                rankingViewHolder.rankingRoot.setOnClickListener {
                    listener!!.onMovieClick(movie, position + 1)
                }
            } else {
                // Mirrors the ranked branch, but sizes the banner card itself and shows a top-10
                // tag in place of a rank badge.
                val normalViewHolder = originalHolder as NormalViewHolder

                val width: Int = context.resources.displayMetrics.widthPixels
                val spaceSize: Float = context.resources.getDimension(R.dimen.space_10)
                val itemWidth = (width / this.columnCount) - spaceSize

                val bannerLayoutParam: ViewGroup.LayoutParams = normalViewHolder.bannerRoot.layoutParams
                bannerLayoutParam.width = itemWidth.toInt()
                // Same sizing as the ranked card: 330 px wide gives 467 px high.
                bannerLayoutParam.height = (itemWidth * 1.4166666f).toInt()

                if (movie.thumbnail != null)
                    GlideImageLoader.with(context).load(movie.thumbnail)
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder_vertical))
                        .error(ContextCompat.getDrawable(context, R.drawable.placeholder_vertical))
                        .into(normalViewHolder.thumbnail)

                ViewUtils.hideIf(normalViewHolder.top10Tag, movie.isTop10 != true)
                ViewUtils.hideIf(normalViewHolder.newEpisodeTag, movie.isHaveNewEpisode != true)

                val showNewMovie = movie.isMovie == true
                val newEpisodeLabel = if (showNewMovie)
                    context.getString(R.string.new_movie_tag_label)
                else
                    context.getString(R.string.new_episode_tag_label)
                val newEpisodeTextSize = if (showNewMovie)
                    context.resources.getDimension(R.dimen.text_13)
                else
                    context.resources.getDimension(R.dimen.text_8)
                normalViewHolder.newEpisodeLabel.text = newEpisodeLabel
                normalViewHolder.newEpisodeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    newEpisodeTextSize)
                normalViewHolder.newEpisodeNumber.text = movie.latestEpisode ?: ""
                ViewUtils.hideIf(normalViewHolder.newEpisodeNumber, showNewMovie)

                normalViewHolder.animeName.text = movie.movieName ?: ""

                val tagImage: Int = if (movie.subType.equals(MovieData.Companion.SubType.DUB.type, ignoreCase = true))
                    R.drawable.tag_dub
                else
                    R.drawable.tag_sub
                normalViewHolder.subTag.setImageResource(tagImage)

                normalViewHolder.bannerRoot.setOnClickListener {
                    // Reports the 1-based position, as in the ranked branch.
                    listener!!.onMovieClick(movie, position + 1)
                }
            }
        }
    }

    /**
     * viewType is ignored: every holder in one adapter is the one kind isTop10 selects.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val viewHolder: MovieViewHolder
        if (isTop10) {
            // attachToRoot false leaves adding the view to the RecyclerView, while parent still
            // supplies the layout params.
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_anime_top10, parent, false)
            viewHolder = RankingViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_anime, parent, false)
            viewHolder = NormalViewHolder(itemView)
        }
        return viewHolder
    }

    /**
     * Clears the thumbnail through the image loader as the holder goes back to the pool, before it
     * is bound to another movie.
     */
    override fun onViewRecycled(originalHolder: MovieViewHolder) {
        super.onViewRecycled(originalHolder)
        if (isTop10)
            GlideImageLoader.with(context).clear((originalHolder as RankingViewHolder).thumbnail)
        else
            GlideImageLoader.with(context).clear((originalHolder as NormalViewHolder).thumbnail)
    }

    /**
     * Host callbacks: onMovieClick gets the row and its 1-based position, and the result of
     * onLoadMore reaches the adapter through addMovies with the same page number.
     */
    interface MovieAdapterListener {
        fun onMovieClick(data: ItemMovieData, position: Int)
        fun onLoadMore(page: Int)
    }

    /**
     * Shared base, so one adapter type covers both layouts.
     */
    open class MovieViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Each view of item_anime is looked up once when the holder is built; a missing id throws
     * there, since the fields are non-null.
     */
    class NormalViewHolder(view: View): MovieViewHolder(view) {
        val bannerRoot: CardView = view.findViewById(ViewIds.normal_banner_root)
        val thumbnail: ImageView = view.findViewById(ViewIds.normal_thumbnail)
        val newEpisodeTag: LinearLayout = view.findViewById(ViewIds.normal_new_episode_tag)
        val newEpisodeLabel: TextView = view.findViewById(ViewIds.normal_new_episode_label)
        val newEpisodeNumber: TextView = view.findViewById(ViewIds.normal_new_episode_number)
        val top10Tag: ImageView = view.findViewById(ViewIds.normal_top10_tag)
        val animeName: TextView = view.findViewById(ViewIds.normal_anime_name)
        val subTag: ImageView = view.findViewById(ViewIds.normal_tag_sub)
    }

    /**
     * Views of item_anime_top10, found once when the holder is built, with the same non-null rule.
     */
    class RankingViewHolder(view: View): MovieViewHolder(view) {
        val rankingRoot: ConstraintLayout = view.findViewById(ViewIds.ranking_root)
        val thumbnailCard: CardView = view.findViewById(ViewIds.ranking_card_view_thumbnail)
        val thumbnail: ImageView = view.findViewById(ViewIds.ranking_thumbnail)
        val newEpisodeTag: LinearLayout = view.findViewById(ViewIds.ranking_new_episode_tag)
        val newEpisodeLabel: TextView = view.findViewById(ViewIds.ranking_new_episode_label)
        val newEpisodeNumber: TextView = view.findViewById(ViewIds.ranking_new_episode_number)
        val rankImage: ImageView = view.findViewById(ViewIds.ranking_img_rank)
        val gradient: View = view.findViewById(ViewIds.ranking_img_gradient)
        val animeName: TextView = view.findViewById(ViewIds.ranking_anime_name)
        val subTag: ImageView = view.findViewById(ViewIds.ranking_tag_sub)
    }
}
