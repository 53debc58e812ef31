/*
 * Click listener that sends a back press to the detail fragment's activity, when present.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.detail.DetailFragment

class DetailBackClickListener(private val fragment: DetailFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.mainActivity?.onBackPressed()
    }
}
