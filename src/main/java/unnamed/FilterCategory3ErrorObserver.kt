/*
 * On each emitted Error, sets loadingMore to false on the FilterFragment's category3Adapter when
 * that adapter is non-null, and ignores the error's content.
 */
package unnamed

import androidx.lifecycle.Observer

import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.filter.FilterFragment

class FilterCategory3ErrorObserver(private val fragment: FilterFragment) : Observer<Error> {
    override fun onChanged(error: Error) {
        if (fragment.category3Adapter != null) {
            fragment.category3Adapter!!.loadingMore = false
        }
    }
}
