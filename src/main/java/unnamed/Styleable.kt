package unnamed

import com.evveria.R

/**
 * The attribute sets of the custom views (res/values: declare-styleable).
 */
object Styleable {
    @JvmField
    val NavigationTab: IntArray = R.styleable.NavigationTab

    @JvmField
    val WiWiHeaderLayout: IntArray = R.styleable.WiWiHeaderLayout
}
