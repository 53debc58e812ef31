package unnamed

import android.view.View
import android.widget.RelativeLayout
import com.evveria.base.ui.NavigationTab

/**
 * 該当クラスにViewを追加するRunnable
 * @property tab NavigationTab
 * @property view Viewインスタンス
 * @property params LayoutParams
 */
class NavigationTabLayoutTask(
    val tab: NavigationTab,
    val view: View,
    val params: RelativeLayout.LayoutParams
): Runnable {
    /**
     * The view is added only when run executes. A second run throws, because the view already has
     * a parent.
     */
    override fun run() {
        tab.addView(view, params)
    }
}
