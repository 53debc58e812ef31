/*
 * Click opens the category dialog through the fragment's activity; nothing happens without an
 * activity.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.filter.FilterFragment

class FilterOpenClickListener(val fragment: FilterFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mainActivity?.showCategoryDialog()
    }
}
