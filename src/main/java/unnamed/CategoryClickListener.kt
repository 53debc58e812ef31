package unnamed

import android.view.View
import com.evveria.base.api.model.MovieCategory
import com.evveria.mainapp.main.search.SearchFragment

/**
 * The search screen's genre label opens the genre sheet (once the categories have built it); a row
 * of the category strip reports its category and position to the adapter's listener.
 */
class CategoryClickListener private constructor(
    private val fragment: SearchFragment?,
    private val category: MovieCategory?,
    private val adapter: CategoryAdapter?,
    private val position: Int
) : View.OnClickListener {

    constructor(fragment: SearchFragment) : this(fragment, null, null, 0)

    constructor(category: MovieCategory, adapter: CategoryAdapter, position: Int) : this(null, category, adapter, position)

    override fun onClick(v: View?) {
        if (category != null) {
            adapter?.listener?.onCategoryClick(category, position)
            return
        }
        val fragment = fragment ?: return
        val sheet = fragment.filterSheet ?: return
        // The same open flag as the other sheets: set before show, cleared on dismiss.
        if (sheet.dismissed) return
        sheet.dismissed = true
        try {
            sheet.show(fragment.childFragmentManager, "filterBottomSheetSearch")
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            sheet.dismissed = false
        }
    }
}
