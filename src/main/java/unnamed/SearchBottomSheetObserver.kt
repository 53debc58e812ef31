package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.bottomsheet.MovieDetailBottomSheet
import com.evveria.mainapp.main.search.SearchFragment

/**
 * Observer that passes the boolean flag on to the [MovieDetailBottomSheet]
 * 
 * @property fragment The fragment
 */
class SearchBottomSheetObserver(
    val fragment: SearchFragment
) : Observer<Any?> {
    /**
     * A null value leaves the sheet unchanged, as does a missing sheet.
     */
    override fun onChanged(t: Any?) {
        (t as Boolean?)?.also {
            fragment.movieDetailSheet?.inReview = it
        }
    }
}
