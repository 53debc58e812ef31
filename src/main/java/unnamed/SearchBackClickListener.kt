/*
 * A click calls onBackPressed on the SearchFragment's mainActivity and does nothing when that
 * activity is null.
 */
package unnamed

import android.view.View

import com.evveria.mainapp.main.search.SearchFragment

class SearchBackClickListener(private val searchFragment: SearchFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val mainActivity = searchFragment.mainActivity
        mainActivity?.onBackPressed()
    }
}
