/*
 * Mirrors a nullable follow flag onto the detail screen's follow spinner: null changes nothing,
 * true selects entry 0 and false selects entry 1.
 */
package unnamed

import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.mainapp.main.detail.DetailFragment

class FollowStateObserver(
    val fragment: DetailFragment,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val isFollowed = value as Boolean?
        isFollowed ?.let {
            val followSelection = if (isFollowed == true) 0 else 1
            fragment.view?.findViewById<AppCompatSpinner>(R.id.follow_spinner)!!
                .setSelection(followSelection)
        }
    }
}
