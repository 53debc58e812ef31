/*
 * Turns each category from the observed data into a FilterData holding its title, or an empty
 * string when the title is null. It builds the search screen's multi-select filter sheet from that
 * list the first time data arrives.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.CategoryData
import com.evveria.mainapp.main.bottomsheet.filter.FilterBottomSheetDialogFragment
import com.evveria.mainapp.main.search.SearchFragment

class CategoriesObserver(private val fragment: SearchFragment) : Observer<CategoryData?> {
    override fun onChanged(categoryData: CategoryData?) {
        fragment.apply {
            val data = categoryData?.data?.map {
                FilterData(it.title.orEmpty())
            }?.toMutableList()

            // The sheet is built only once, and later emissions leave it untouched. A null
            // category list leaves it null, so a later emission can still build it.
            if (filterSheet == null) {
                filterSheet = data?.let { filterData ->
                    FilterBottomSheetDialogFragment(
                        filterItems = filterData,
                        listener = filterListener,
                        multiSelectMode = true
                    )
                }
            }
        }
    }
}
