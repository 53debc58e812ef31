/*
 * Loads suggested movies into the detail fragment's suggestion adapter, then shows or hides the
 * suggestion section depending on whether the adapter ends up empty.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.detail.DetailFragment

class MovieDataObserver(private val fragment: DetailFragment) : Observer<MovieData?> {
    override fun onChanged(movieData: MovieData?) {
        // Null data and updates that arrive while the view model is processing are ignored.
        if (movieData == null || fragment.detailViewModel.isProcessing.value == true) return
        fragment.suggestAdapter?.apply {
            this.endReached = true
            // Null movie data becomes an empty list, and a missing page defaults to 1.
            this.addMovies(movieData.data ?: arrayListOf(), movieData.currentPage ?: 1)
        }
        // A missing adapter counts as empty, the same as an itemCount of 0, so the suggestion list
        // is hidden.
        val isEmptyAdapter = (fragment.suggestAdapter?.itemCount ?: 0) == 0
        val tvSuggest = fragment.view?.findViewById<View>(ViewIds.tv_suggest)
        val rootSuggest = StringHelpers.showDetailViewAndGetRoot(
            tvSuggest,
            "tv_suggest",
            tvSuggest,
            isEmptyAdapter,
            fragment
        )
        ViewUtils.setHidden(
            rootSuggest?.findViewById<View>(ViewIds.rcv_movies_suggest)!!,
            isEmptyAdapter
        )
    }
}
