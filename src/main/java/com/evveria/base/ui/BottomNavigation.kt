/*
 * Three-tab bottom bar that keeps one NavigationTab highlighted and reports choices to a single
 * listener. initView inflates the bar and wires each tab's click. It then posts two steps: adding
 * the layout and selecting home by default. Clicks and setSelectedTabView(TabPosition) notify the
 * listener, while setSelectedTabViewByPosition only moves the highlight. Every highlight change
 * goes through the private setSelectedTabView, which recolors the new and previous tabs and
 * records selectedTab.
 */
package com.evveria.base.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evveria.R

class BottomNavigation : ConstraintLayout {

    /**
     * Tab currently painted with the selected colors. It is null until the first selection and is
     * compared by reference to skip reselecting.
     */
    var selectedTab: NavigationTab? = null

    private lateinit var rootView: ConstraintLayout

    private var tabSelectedListener: OnTabSelectedListener? = null


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Each click handler notifies the listener before highlighting. A click on the already
     * selected tab is still reported, but its recolor is skipped.
     */
    private fun onHomeTabClick(view: View) {
        tabSelectedListener?.onTabSelected(TabPosition.HOME_TAB)
        setSelectedTabView(view as NavigationTab)
    }

    private fun onFavoritesTabClick(view: View) {
        tabSelectedListener?.onTabSelected(TabPosition.FAVORITES_TAB)
        setSelectedTabView(view as NavigationTab)
    }

    private fun onDownloadTabClick(view: View) {
        tabSelectedListener?.onTabSelected(TabPosition.DOWNLOAD_TAB)
        setSelectedTabView(view as NavigationTab)
    }

    fun setOnTabSelected(tabSelectedListener: OnTabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener
    }

    /**
     * Moves the highlight only; the listener is not called. For example, FAVORITES_TAB has ordinal
     * 1, so it selects rootView's second child, which must be a NavigationTab or the cast throws.
     */
    fun setSelectedTabViewByPosition(position: TabPosition) {
        val tabView = rootView.getChildAt(position.ordinal)
        setSelectedTabView(tabView as NavigationTab)
    }

    /**
     * Highlights, then always notifies the listener, even when the tab was already selected.
     */
    fun setSelectedTabView(position: TabPosition) {
        val itemView = rootView.getChildAt(position.ordinal)
        setSelectedTabView(itemView as NavigationTab)
        this.tabSelectedListener?.onTabSelected(position)
    }

    /**
     * A call for the same tab returns before any recolor. Otherwise the new tab's root, icon and
     * label get the selected colors, then the previous tab, if any, gets the unselected colors.
     * Only after that is selectedTab replaced.
     */
    private fun setSelectedTabView(tab: NavigationTab) {
        if (this.selectedTab == tab) {
            return
        }
        var childView = tab.tabRoot
        childView.setBackgroundColor(
            ContextCompat.getColor(
                tab.context,
                R.color.navigation_select_bg_color
            )
        )
        var iconView = tab.tabIcon
        iconView.setColorFilter(
            ContextCompat.getColor(
                tab.context,
                R.color.navigation_select_icon_color
            )
        )
        var textView = tab.tabLabel
        textView.setTextColor(ContextCompat.getColor(tab.context, R.color.navigation_select_text_color))
        val previousTab = this.selectedTab
        if (previousTab != null) {
            childView = previousTab.tabRoot
            childView.setBackgroundColor(
                ContextCompat.getColor(
                    previousTab.context,
                    R.color.navigation_un_select_bg_color
                )
            )
            iconView = previousTab.tabIcon
            iconView.setColorFilter(
                ContextCompat.getColor(
                    previousTab.context,
                    R.color.navigation_un_select_icon_color
                )
            )
            textView = previousTab.tabLabel
            textView.setTextColor(
                ContextCompat.getColor(
                    previousTab.context,
                    R.color.navigation_un_select_text_color
                )
            )
        }
        this.selectedTab = tab
    }

    fun initView() {
        // Inflated without a parent, so the layout root's own layout attributes are dropped and
        // the MATCH_PARENT params below are used when it is added.
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.layout_bottom_navigation, null) as ConstraintLayout
        val navigationTab = rootView.findViewById<NavigationTab>(R.id.home)
        rootView.findViewById<NavigationTab>(R.id.home).setOnClickListener { v ->
            onHomeTabClick(
                v
            )
        }
        rootView.findViewById<NavigationTab>(R.id.favorites).setOnClickListener { v ->
            onFavoritesTabClick(
                v
            )
        }
        rootView.findViewById<NavigationTab>(R.id.download).setOnClickListener { v ->
            onDownloadTabClick(
                v
            )
        }
        var layoutParams = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Adding the view and selecting home are deferred to the next message loop pass; a tab
        // selected before this runs is kept.
        post {
            addView(rootView, layoutParams)
            if (selectedTab == null) setSelectedTabView(navigationTab)
        }
    }

    /**
     * Declaration order must match the child order in the bar layout, because ordinals are used as
     * child indices.
     */
    enum class TabPosition {
        HOME_TAB, FAVORITES_TAB, DOWNLOAD_TAB
    }

    interface OnTabSelectedListener {

        fun onTabSelected(position: TabPosition)

    }
}
