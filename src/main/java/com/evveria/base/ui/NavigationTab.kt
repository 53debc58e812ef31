/*
 * Single bottom-bar tab that inflates its item layout and keeps the item's root, icon and label
 * for BottomNavigation to recolor. When XML attributes are present, it fills the icon and label
 * from them. The inflated item is not attached during construction. Instead, it is handed with
 * WRAP_CONTENT by MATCH_PARENT params to a NavigationTabLayoutTask posted for a later message loop
 * pass, so the three references are usable before the item is on screen.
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
import unnamed.NavigationTabLayoutTask
import unnamed.Styleable

/** 底部导航单个Tab  */
class NavigationTab : RelativeLayout {

    lateinit var tabRoot: RelativeLayout

    lateinit var tabIcon: ImageView

    lateinit var tabLabel: TextView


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
        val root = LayoutInflater.from(context).inflate(R.layout.item_bottom_navigation, null)
        tabRoot = root.findViewById<View>(R.id.item_root) as RelativeLayout

        tabIcon = root.findViewById<View>(R.id.icon) as ImageView

        tabLabel = root.findViewById<View>(R.id.label) as TextView

        // Without an attribute set, as when built from code, the icon and label stay as the item
        // layout inflated them.
        if (attributeSet != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                attributeSet,
                Styleable.NavigationTab,
                NO_DEFAULT_STYLE,
                NO_DEFAULT_STYLE
            )
            // index 0: tab icon, index 1: tab label text
            val iconDrawable = typedArray.getDrawable(R.styleable.NavigationTab_navTabIcon)
            val labelText = typedArray.getString(R.styleable.NavigationTab_navTabLabel)
            typedArray.recycle()
            // A missing icon attribute keeps the inflated icon, but a missing label still sets
            // null text, which clears the inflated label.
            if (iconDrawable != null) {
                tabIcon.setImageDrawable(iconDrawable)
            }
            tabLabel.text = labelText
        }

        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        post(NavigationTabLayoutTask(this, root, layoutParams))
    }

    companion object {
        const val NO_DEFAULT_STYLE = 0
    }
}
