/*
 * Updates the search screen after a search error by hiding the searching indicator, choosing
 * whether to show the not-found view, and clearing the adapter's loading-more flag.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.search.SearchFragment

class SearchErrorObserver(private val fragment: SearchFragment) : Observer<Error?> {
    override fun onChanged(it: Error?) {
        with(fragment) {
            view?.findViewById<View>(ViewIds.searching)!!.hide()
            // A null adapter counts as empty, so the not-found view is shown.
            val isEmpty = (movieResultAdapter?.itemCount ?: 0) == 0
            // The not-found view shows only when there are no items.
            view?.findViewById<View>(ViewIds.not_found_movie)!!.goneIf(!isEmpty)
            // Cleared on every error, whatever the error holds.
            movieResultAdapter?.loadingMore = false
        }
    }
}
