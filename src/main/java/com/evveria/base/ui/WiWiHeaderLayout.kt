/*
 * Header bar with title, search, menu and back controls, configured from XML attributes and
 * setters. initialize inflates the header layout into headerView, looks up each control and
 * attaches a click action built around this view. It then applies the title and visibility
 * attributes when present. The inflated layout is not attached during construction; a posted
 * AddViewRunnable receives MATCH_PARENT params and runs on a later message loop pass. Listeners
 * passed to the setters are kept in internal fields, readable from the same module.
 */
package com.evveria.base.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evveria.R
import unnamed.AddViewRunnable
import unnamed.HeaderBackClickListener
import unnamed.Styleable
import unnamed.ViewUtils
import unnamed.WiWiBackClickAction
import unnamed.WiWiSearchClickAction

class WiWiHeaderLayout : RelativeLayout {

    internal var onSearchClickListener: OnSearchClickListener? = null

    internal var onBackClickListener: OnBackClickListener? = null

    internal var onMenuClickListener: OnMenuClickListener? = null

    var headerView: View? = null

    private var titleView: TextView? = null

    private var searchButton: RelativeLayout? = null

    private var menuButton: RelativeLayout? = null

    private var backButton: ImageView? = null

    constructor(context: Context?) : super(context) {
        initialize(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initialize(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(attrs)
    }

    fun initialize(attributeSet: AttributeSet?) {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with no parent, so the layout root's own layout attributes are not applied
        // here.
        headerView = layoutInflater.inflate(R.layout.wiwi_header_layout, null)
        val headerBg = headerView?.findViewById<View>(R.id.background) as ImageView?
        searchButton = headerView?.findViewById<View>(R.id.btn_search) as RelativeLayout?
        searchButton?.setOnClickListener(WiWiSearchClickAction(this))
        menuButton = headerView?.findViewById<View>(R.id.btn_menu) as RelativeLayout?
        menuButton?.setOnClickListener(HeaderBackClickListener(this))
        backButton = headerView?.findViewById<View>(R.id.btn_back) as ImageView?
        backButton?.setOnClickListener(WiWiBackClickAction(this))

        titleView = headerView?.findViewById<View>(R.id.header_title) as TextView?
        if (attributeSet != null) {
            // Without attributes, as when built from code, the title stays as inflated and all
            // three buttons keep their layout visibility.
            val rootAttr = context.theme.obtainStyledAttributes(
                attributeSet,
                Styleable.WiWiHeaderLayout,
                NO_DEFAULT_STYLE,
                NO_DEFAULT_STYLE
            )
            // index 3: title, 2: search button, 1: menu button, 0: back button
            val title = rootAttr.getString(R.styleable.WiWiHeaderLayout_headerTitle)
            // A missing title attribute sets an empty string, clearing whatever text the layout
            // had.
            titleView?.text = title ?: ""
            // Defaults: search and menu are shown unless their attribute is false, and back is
            // hidden unless its attribute is true.
            val searchVisibility =
                rootAttr.getBoolean(R.styleable.WiWiHeaderLayout_headerSearchVisible, true)
            setSearchButtonVisibility(searchVisibility)
            val menuVisibility =
                rootAttr.getBoolean(R.styleable.WiWiHeaderLayout_headerMenuVisible, true)
            setMenuButtonVisibility(menuVisibility)
            val backVisibility =
                rootAttr.getBoolean(R.styleable.WiWiHeaderLayout_headerBackVisible, false)
            setBackButtonVisibility(backVisibility)
        }

        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        post(AddViewRunnable(this, layoutParams))
    }

    fun setOnSearchClickListener(listener: OnSearchClickListener) {
        this.onSearchClickListener = listener
    }

    fun setOnBackClickListener(listener: OnBackClickListener) {
        this.onBackClickListener = listener
    }

    fun setOnMenuClickListener(listener: OnMenuClickListener) {
        this.onMenuClickListener = listener
    }

    /**
     * Has no effect if the layout lacks a header_title view, since titleView is then null.
     */
    fun setHeaderTitle(title: String) {
        titleView?.text = title
    }

    /**
     * Each visibility setter does nothing when its button was not found in the layout. Otherwise
     * it passes the inverted flag to ViewUtils.setHidden, so true means shown.
     */
    fun setSearchButtonVisibility(visibility: Boolean) {
        if (searchButton != null) {
            ViewUtils.setHidden(searchButton!!, !visibility)
        }
    }

    fun setMenuButtonVisibility(visibility: Boolean) {
        if (menuButton != null) {
            ViewUtils.setHidden(menuButton!!, !visibility)
        }
    }

    fun setBackButtonVisibility(visibility: Boolean) {
        if (backButton != null) {
            ViewUtils.setHidden(backButton!!, !visibility)
        }
    }

    interface OnSearchClickListener {

        fun onSearchClick()
    }

    interface OnBackClickListener {

        fun onBackClick()
    }

    interface OnMenuClickListener {

        fun onMenuClick()
    }

    /**
     * Passed as both defStyleAttr and defStyleRes, so no default style supplies values, only the
     * attribute set and theme.
     */
    companion object {
        const val NO_DEFAULT_STYLE = 0
    }
}
