/*
 * Opens the main activity's category dialog, and does nothing when it is null.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.home.HomeFragment

class HomeCategoryDialogClickListener(private val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.mainActivity?.showCategoryDialog()
    }
}
