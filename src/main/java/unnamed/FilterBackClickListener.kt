/*
 * Forwards a click to the main activity's back handling, if the activity is available.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.filter.FilterFragment

class FilterBackClickListener(private val fragment: FilterFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        fragment.mainActivity?.onBackPressed()
    }
}
