/*
 * Shows the details of one movie or series in a bottom sheet and hands its buttons to click
 * listener objects. The caller passes the item through setDataMovie. onViewCreated wires the
 * buttons once, and onResume fills the text, banner image, button visibility and watchlist icon
 * from movieData, so data set before the sheet shows or resumes appears on screen.
 * setWatchlistIcon updates the icon later, and onCreateDialog makes the dialog window full-screen
 * and immersive with a layered background.
 */
package com.evveria.mainapp.main.bottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evveria.R
import com.evveria.base.api.model.ItemMovieData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.BottomSheetCloseClickListener
import unnamed.GlideImageLoader
import unnamed.MovieDetailClickListener
import unnamed.MovieDetailDownloadClickListener
import unnamed.MovieDetailDismissClickListener
import unnamed.ViewIds
import unnamed.WatchlistClickListener
import unnamed.goneIf

/**
 * Bottom sheet showing one movie or show. inReview controls whether the play and download buttons
 * are visible, and click handling goes through listener. The defaults give the no-argument
 * constructor that the framework recreates a shown sheet with; such a sheet has no movie and its
 * buttons do nothing.
 */
class MovieDetailBottomSheet(

    var inReview: Boolean = true,
    val listener: Listener = NO_ACTION
) : BottomSheetDialogFragment() {
    /**
     * Callbacks the owner implements, each receiving the item the action concerns.
     */
    interface Listener {
        fun onPlayClick(item: ItemMovieData)
        fun onDownloadClick(item: ItemMovieData)
        fun onWatchlistClick(item: ItemMovieData)
        fun onDetailClick(item: ItemMovieData)
    }

    companion object {

        /**
         * Serves both as the zero category count and as the index of the first category in
         * onResume.
         */
        const val INITIAL_VALUE = 0

        /**
         * Default listener whose callbacks ignore the item; it is used when no listener is
         * supplied.
         */
        val NO_ACTION = object : Listener {
            override fun onPlayClick(item: ItemMovieData) {}
            override fun onDownloadClick(item: ItemMovieData) {}
            override fun onWatchlistClick(item: ItemMovieData) {}
            override fun onDetailClick(item: ItemMovieData) {}
        }
    }

    /**
     * Read in onResume; it stays null for a sheet made without an item, which then shows an empty
     * name and description.
     */
    var movieData: ItemMovieData? = null

    /**
     * Cleared in onDismiss; no other line of this class writes it.
     */
    var isSheetOpen = false

    fun setDataMovie(dataMovie: ItemMovieData) {
        val message = "detailBottomSheet: setDataMovie: ${dataMovie.id} - ${dataMovie.isFavorite}"
        // Only stores the item; the views pick it up on the next onResume.
        this.movieData = dataMovie
    }

    fun setWatchlistIcon(icon: Int) {
        // Skips the update once the fragment is detached; if the view has not been created yet,
        // the safe calls make it a no-op as well.
        if (isDetached) {
            return
        }
        val button = view?.findViewById<ImageView>(ViewIds.button_add_watchlist)
        button?.setImageResource(icon)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)


        dialog.window?.apply {
            // These flags lay the content out behind the status and navigation bars and hide both
            // bars; IMMERSIVE_STICKY brings them back only briefly after a swipe from the edge.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)

            // The first layer is a GradientDrawable with no colour set, so only the second layer
            // is filled.
            var top = GradientDrawable()
            val bottom = GradientDrawable()

            bottom.shape = GradientDrawable.RECTANGLE
            bottom.setColor(ContextCompat.getColor(requireContext(), R.color.black5))

            val arrayOfDrawables = arrayOf<Drawable>(top, bottom)
            val layerDrawable = LayerDrawable(arrayOfDrawables)

            // Pushes the coloured layer's top edge down by the display height in pixels; on a
            // display 2000 px tall, it starts 2000 px below the window's top.
            layerDrawable.setLayerInsetTop(1, metrics.heightPixels)

            setBackgroundDrawable(layerDrawable)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_movie_detail_bottom_sheet, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isSheetOpen = false
    }

    override fun onResume() {
        // Every view!! below throws if no view exists. The play and download buttons and their two
        // labels are each passed to goneIf with inReview.
        super.onResume()

        /*Button*/
        view!!.findViewById<View>(ViewIds.button_play).goneIf(inReview)
        view!!.findViewById<View>(ViewIds.button_play_label).goneIf(inReview)
        view!!.findViewById<View>(ViewIds.button_download).goneIf(inReview)
        view!!.findViewById<View>(ViewIds.button_download_label).goneIf(inReview)
        /*Button*/

        movieData?.let { item ->
            item.thumbnail?.let { url ->
                GlideImageLoader.with(requireContext())
                    .load(url)
                    .placeholder(ContextCompat.getDrawable(requireContext(), R.drawable.placeholder_vertical))
                    .error(ContextCompat.getDrawable(requireContext(), R.drawable.placeholder_vertical))
                    .into(view!!.findViewById<ImageView>(ViewIds.img_banner))
            }
        }
        // A missing name or description becomes an empty string rather than the text "null".
        view!!.findViewById<TextView>(ViewIds.movie_name).text = movieData?.movieName ?: ""
        view!!.findViewById<TextView>(ViewIds.movie_detail2).text = movieData?.description ?: ""

        // Only an explicit true counts as a movie; a null item or a null isMovie takes the series
        // branch.
        if (movieData?.isMovie == true) {
            // Example: year 2020 with categories [Action, Drama] gives "2020    Action・Drama".
            // With no categories the result is "2020    ", and a null year adds nothing before the
            // spaces.
            val categoryInfo: String = buildString {
                append(movieData?.yearReleased ?: "")
                append("    ")
                val categoryCount: Int =
                    movieData?.categories?.count() ?: INITIAL_VALUE
                when (categoryCount) {
                    INITIAL_VALUE -> {}
                    1 -> {
                        append(movieData?.categories?.get(INITIAL_VALUE))
                    }
                    else -> {
                        append(movieData?.categories?.get(index = INITIAL_VALUE))
                        (1 until categoryCount).forEach { index ->
                            val category = movieData?.categories?.get(index)
                            append("・$category")
                        }
                    }
                }
            }
            view!!.findViewById<TextView>(ViewIds.movie_detail1).text = categoryInfo
            view!!.findViewById<TextView>(ViewIds.tv_show_detail).text = getString(R.string.button_open_movie_label)
        } else {
            // Example: year 2019 with latestEpisode 12 gives "2019    12 episodes"; a null count
            // shows 0.
            val latestEpisode: String = buildString {
                append(movieData?.yearReleased ?: "")
                append("    ")
                append(movieData?.latestEpisode ?: 0)
                append(" episodes")
            }
            view!!.findViewById<TextView>(ViewIds.movie_detail1).text = latestEpisode
            view!!.findViewById<TextView>(ViewIds.tv_show_detail).text = getString(R.string.button_open_tv_shows_label)
        }

        // A favourite shows the pink heart icon and anything else shows the add icon; the choice
        // is recomputed on every resume.
        val watchlistIconResId = if (movieData?.isFavorite == true)
            R.drawable.ic_favorite_pink_36
        else
            R.drawable.ic_add
        view!!.findViewById<ImageView>(ViewIds.button_add_watchlist).setImageResource(watchlistIconResId)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listeners are attached once per created view, and each is built from this sheet
        // itself rather than from the current item.
        view.findViewById<ImageView>(ViewIds.button_play).setOnClickListener(
            BottomSheetCloseClickListener(this)
        )
        view.findViewById<ImageView>(ViewIds.button_download).setOnClickListener(
            MovieDetailDownloadClickListener(this)
        )
        view.findViewById<ImageView>(ViewIds.button_add_watchlist).setOnClickListener(
            WatchlistClickListener(this)
        )
        view.findViewById<ConstraintLayout>(ViewIds.button_show_detail).setOnClickListener(
            MovieDetailClickListener(this)
        )
        view.findViewById<ImageView>(ViewIds.button_close).setOnClickListener(
            MovieDetailDismissClickListener(this)
        )
    }

}
