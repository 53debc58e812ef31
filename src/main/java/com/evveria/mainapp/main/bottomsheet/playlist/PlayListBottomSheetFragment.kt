/*
 * Shows a header and a list of playlists, and lets the user pick one, ask to delete one through a
 * confirmation dialog, or start a new one. The data lives in playLists and is pushed into a
 * PlaylistAdapter. updateList works before or after the view exists, because onViewCreated copies
 * whatever playLists holds into the new adapter. A selection goes to the optional listener and
 * closes the sheet. Delete builds the confirmation dialog on first use, then reuses it and rebinds
 * its OK button and message to the playlist tapped each time.
 */
package com.evveria.mainapp.main.bottomsheet.playlist

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evveria.R
import com.evveria.base.api.model.PlayList
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import unnamed.PlayListDeleteCancelClickListener
import unnamed.CreatePlayListClickListener
import unnamed.PlayListItemClickListener
import unnamed.PlaylistAdapter
import unnamed.ViewIds

/**
 * The empty default gives the no-argument constructor, and onViewCreated writes this value into
 * the header view.
 */
class PlayListBottomSheetFragment(
    val headerTitle: String = "",
) : BottomSheetDialogFragment() {
    /**
     * In this class only onDismiss writes this flag, and it sets it to false.
     */
    var dismissed = false
    /**
     * This stays null until onViewCreated, so the ?. calls in updateList do nothing before then
     * and only the stored list is kept.
     */
    var adapter: PlaylistAdapter? = null
    var createPlayListDialog: Dialog? = null
    /**
     * onDeleteClick creates this on first use and keeps it for later deletes.
     */
    var confirmDialog: Dialog? = null
    /**
     * This starts empty, so the sheet shows no rows until updateList is called.
     */
    private var playLists: List<PlayList> = ArrayList()
    /**
     * When this is null, a selection still dismisses the sheet but is reported to no one.
     */
    var listener: Listener? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * The list reference is stored as it is, without a copy. Example: called before the view
     * exists, adapter is null and only playLists changes; onViewCreated later passes that list to
     * the adapter.
     */
    fun updateList(data: List<PlayList>) {
        this.playLists = data
        adapter?.playLists = data
        adapter?.notifyDataSetChanged()
    }

    /**
     * The dialog is changed only when it has a window.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            // These flags hide both system bars and let content lay out behind them.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            val displayMetrics = DisplayMetrics()
            // Display.getMetrics is deprecated on newer API levels, so the warning is suppressed
            // here.
            @Suppress("DEPRECATION") window.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val primaryColor = ContextCompat.getColor(requireContext(), R.color.black5)
            // This layer has no color set, so it draws nothing; only the black5 layer is inset by
            // the screen height.
            val statusBar = GradientDrawable()
            val statusBarTransparent = GradientDrawable()
            statusBarTransparent.shape = GradientDrawable.RECTANGLE
            statusBarTransparent.setColor(primaryColor)
            val backgroundColors = arrayOf(statusBar, statusBarTransparent)
            val layerDrawable = LayerDrawable(backgroundColors)
            // Offset the colored layer by the screen height
            layerDrawable.setLayerInsetTop(1, displayMetrics.heightPixels)
            window.setBackgroundDrawable(layerDrawable)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.layout_play_list_bottom_sheet, container, false)

    /**
     * super runs first, and then the flag is reset.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissed = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the view or header_title is missing.
        this.view?.findViewById<TextView>(ViewIds.header_title)!!.text = headerTitle
        // The listener is set inside apply, before the adapter is attached.
        adapter = PlaylistAdapter(requireContext()).apply {
            listener = adapterListener
        }
        // This hands over lists passed to updateList before the view existed.
        adapter?.playLists = playLists
        adapter?.notifyDataSetChanged()
        this.view?.findViewById<RecyclerView>(ViewIds.rcv_play_list)!!.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        this.view?.findViewById<RecyclerView>(ViewIds.rcv_play_list)!!.adapter = adapter
        // The add button's listener holds this fragment.
        this.view?.findViewById<RelativeLayout>(ViewIds.btn_add_new_play_list)!!.setOnClickListener(
            CreatePlayListClickListener(
                this
            )
        )
    }

    val adapterListener = object : PlaylistAdapter.PlaylistListener {

        // The listener hears about the playlist first, and then the sheet closes.
        override fun onPlayListSelected(playList: PlayList) {
            listener?.onPlayListSelected(playList)
            dismiss()
        }

        override fun onDeleteClick(playList: PlayList) {
            // These steps run only once; the cancel button and OK label do not depend on the
            // playlist, so the reused dialog keeps them.
            if (confirmDialog == null) {
                confirmDialog = Dialog(requireContext())
                confirmDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                confirmDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
                confirmDialog?.setContentView(R.layout.dialog_confirm)
                confirmDialog?.findViewById<TextView>(ViewIds.btn_cancel)
                    ?.setOnClickListener(PlayListDeleteCancelClickListener(this@PlayListBottomSheetFragment))
                confirmDialog?.findViewById<TextView>(ViewIds.btn_ok)?.text =
                    getString(R.string.btn_delete_label)
            }
            // The OK listener is replaced on every call, so it always carries the playlist just
            // tapped rather than the one from the first tap.
            confirmDialog?.findViewById<TextView>(ViewIds.btn_ok)
                ?.setOnClickListener(PlayListItemClickListener(this@PlayListBottomSheetFragment, playList))
            // A null playlist name is shown as an empty string in the message.
            confirmDialog?.findViewById<TextView>(ViewIds.description)
                ?.text = getString(R.string.delete_play_list_confirm, playList.playListName ?: "")
            confirmDialog?.show()
        }

    }

    /**
     * Of these callbacks, only onPlayListSelected is called in this file.
     */
    interface Listener {
        fun onPlayListSelected(playList: PlayList)
        fun onDeleteClick(playList: PlayList)
        fun onPlayListCreated(name: String)
    }

}
