/*
 * Lists filter choices in a RecyclerView and reports selections to a FilterSelectionListener.
 * onCreateDialog applies an immersive window and a layered background. onViewCreated builds a
 * FilterAdapter with the multiSelectMode flag, gives it a copy of filterItems and adapterListener,
 * and attaches it with a vertical layout. adapterListener forwards the adapter's two callbacks: a
 * single selection goes to onItemSelected and then closes the sheet, while a changed list goes to
 * onFiltersSelected and leaves the sheet open.
 */
package com.evveria.mainapp.main.bottomsheet.filter

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evveria.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import unnamed.FilterAdapter
import unnamed.FilterData
import unnamed.ViewIds

/**
 * The items, listener and mode come only from the constructor. The list goes to the adapter once,
 * in onViewCreated, and is not updated afterwards. The defaults give the no-argument constructor
 * that the framework recreates a shown sheet with: no items, and a listener that does nothing.
 */
class FilterBottomSheetDialogFragment(
    val filterItems: List<FilterData> = listOf(),
    val listener: FilterSelectionListener = NO_ACTION,
    val multiSelectMode: Boolean = false
) : BottomSheetDialogFragment() {

    /**
     * In this class only onDismiss writes this flag, and it sets it to false.
     */
    var dismissed = false

    /**
     * The dialog is changed only when it has a window.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            // These flags hide both system bars, and with IMMERSIVE_STICKY they return only for a
            // while after a swipe.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            val displayMetrix = DisplayMetrics()
            window.windowManager.defaultDisplay.getMetrics(displayMetrix)
            val primaryDrawableColor = ContextCompat.getColor(requireContext(), R.color.black5)
            // This layer has no color set, so it draws nothing; the black5 layer is inset by the
            // screen height.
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
    ): View? =
        inflater.inflate(R.layout.layout_filter_bottom_sheet, container, false)

    /**
     * super runs first, and then the flag is reset.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.dismissed = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // apply sets the listener and items before the adapter is attached. toMutableList makes a
        // new list, so adding or removing entries in the adapter's list does not change
        // filterItems, though the FilterData objects are shared.
        val adapter = FilterAdapter(requireContext(), multiSelectMode).apply {
            listener = adapterListener
            items = filterItems.toMutableList()
        }
        adapter.notifyDataSetChanged()
        // The !! throws if the view or rcv_filter is missing.
        this.view?.findViewById<RecyclerView>(ViewIds.rcv_filter)!!.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        this.view?.findViewById<RecyclerView>(ViewIds.rcv_filter)!!.adapter = adapter
    }

    /**
     * This property is set when the fragment is constructed, so it is already non-null when
     * onViewCreated hands it to the adapter.
     */
    val adapterListener = object : FilterAdapter.FilterListener{
        // The listener hears about the item before dismiss() closes the sheet.
        override fun onItemSelected(item: FilterData) {
            listener.onItemSelected(item)
            dismiss()
        }

        // There is no dismiss here, so the sheet stays open and each change is reported as it
        // happens.
        override fun onItemsChanged(filters: List<FilterData>) {
            listener.onFiltersSelected(filters)
        }

    }

    interface FilterSelectionListener {

        fun onItemSelected(item: FilterData)

        fun onFiltersSelected(filters: List<FilterData>)

    }

    companion object {
        /**
         * One shared instance serves every sheet built without a listener.
         */
        val NO_ACTION = object : FilterSelectionListener {
            override fun onItemSelected(item: FilterData) {}
            override fun onFiltersSelected(filters: List<FilterData>) {}
        }
    }
}
