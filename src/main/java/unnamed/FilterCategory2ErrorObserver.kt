/*
 * Any error, whatever its content, clears loadingMore on the filter screen's second category
 * adapter.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.filter.FilterFragment

class FilterCategory2ErrorObserver(
    private val fragment: FilterFragment
) : Observer<com.evveria.base.api.model.Error?> {
    override fun onChanged(error: com.evveria.base.api.model.Error?) {
        fragment.category2Adapter?.loadingMore = false
    }
}
