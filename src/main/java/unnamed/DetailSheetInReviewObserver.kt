/*
 * Copies each non-null Boolean into the movie detail sheet's inReview flag; null values are
 * ignored.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.MainActivity

class DetailSheetInReviewObserver(private val activity: MainActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        activity.movieDetailSheet?.inReview = value as Boolean? ?: return
    }
}
