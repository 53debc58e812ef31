/*
 * Shows a bottom sheet of actions for one movie history item. onCreateDialog puts the dialog
 * window into immersive full-screen mode and gives it a two-layer background. onCreateView
 * inflates the layout, and onViewCreated wires the detail, delete and close buttons to click
 * listener objects that each receive this fragment. onResume then fills the title and detail label
 * from movieItem, which this class only reads, so callers must assign it before the sheet resumes.
 */
package com.evveria.mainapp.main.bottomsheet

import android.app.Dialog
import android.content.DialogInterface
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

import unnamed.MovieHistoryDeleteClickListener
import unnamed.HistoryActionDismissListener
import unnamed.MovieHistoryDetailClickListener
import unnamed.ViewIds

/** The default listener, for a sheet that the framework recreates, does nothing. */
class MovieHistoryActionBottomSheet(
    val listener: MovieHistoryActionListener = NO_ACTION,
) : BottomSheetDialogFragment() {

    /**
     * Null here makes onResume show an empty name and the TV-show label.
     */
    var movieItem: ItemMovieData? = null
    /**
     * In this class only onDismiss writes this flag, and it sets it to false.
     */
    var dismissed = false
    var confirmDialog: Dialog? = null

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * One shared instance serves every sheet built without a listener.
         */
        val NO_ACTION = object : MovieHistoryActionListener {
            override fun onShowDetail(movieItem: ItemMovieData) {}
            override fun onDeleteHistory(movieItem: ItemMovieData) {}
        }
    }

    /**
     * The base dialog is changed only when it has a window; otherwise it is returned as it is.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            // These flags hide the status and navigation bars and let content lay out behind them;
            // with IMMERSIVE_STICKY a swipe shows the bars only for a while.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            val displayMetrix = DisplayMetrics()
            // The default display's height in pixels becomes the top inset of the colored layer
            // below.
            window.windowManager.defaultDisplay.getMetrics(displayMetrix)
            val primaryDrawableColor = ContextCompat.getColor(requireContext(), R.color.black5)
            // Layer 0 has no color set, so it draws nothing and only layer 1 carries black5.
            val statusBar = GradientDrawable()
            val statusBarTransparent = GradientDrawable()
            statusBarTransparent.shape = GradientDrawable.RECTANGLE
            statusBarTransparent.setColor(primaryDrawableColor)
            val backgroundDim = arrayOf(statusBar, statusBarTransparent)
            val layerDrawable = LayerDrawable(backgroundDim)
            // Offset the colored layer by the screen height
            layerDrawable.setLayerInsetTop(1, displayMetrix.heightPixels)
            window.setBackgroundDrawable(layerDrawable)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.layout_movie_history_action_bottom_sheet, container, false)

    /**
     * super runs first so the framework finishes the dismissal, and then the flag is reset.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.dismissed = false
    }

    /**
     * The text is refreshed on every resume, so a movieItem changed while paused shows on the next
     * resume. The !! calls throw if the view or an ID is missing. Example: isMovie true gives the
     * open-movie label, while false or a null item gives the TV-shows label.
     */
    override fun onResume() {
        super.onResume()
        view?.findViewById<TextView>(ViewIds.movie_name)!!.text = movieItem?.movieName ?: ""
        if (movieItem?.isMovie == true){
            view?.findViewById<TextView>(ViewIds.tv_show_detail)!!.text = getString(R.string.button_open_movie_label)
        }else{
            view?.findViewById<TextView>(ViewIds.tv_show_detail)!!.text = getString(R.string.button_open_tv_shows_label)
        }
    }

    /**
     * Each button gets its own listener object that holds a reference to this fragment rather than
     * to a lambda.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.findViewById<ConstraintLayout>(ViewIds.button_show_detail)!!.setOnClickListener(
            MovieHistoryDetailClickListener(
                this
            )
        )
        this.view?.findViewById<ConstraintLayout>(ViewIds.button_delete_history)!!.setOnClickListener(
            MovieHistoryDeleteClickListener(
                this
            )
        )
        this.view?.findViewById<ImageView>(ViewIds.button_close)!!.setOnClickListener(
            HistoryActionDismissListener(
                this
            )
        )

    }

    /**
     * Callers implement this to receive the item the sheet was showing.
     */
    interface MovieHistoryActionListener {

        fun onShowDetail(movieItem: ItemMovieData)

        fun onDeleteHistory(movieItem: ItemMovieData)

    }

}
