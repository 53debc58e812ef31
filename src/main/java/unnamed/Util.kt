/*
 * Object wrappers that forward show and hide to ViewUtils.
 */
package unnamed

import android.view.View

object Util {
    fun showView(view: View) = ViewUtils.show(view)

    fun hideView(view: View) = ViewUtils.hide(view)
}
