/*
 * Fills the fragment's second category section whenever its MovieData changes, and ignores null.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.filter.FilterFragment

class FilterCategory2Observer(private val fragment: FilterFragment) : Observer<Any?> {

    override fun onChanged(obj: Any?) {
        val data = obj as MovieData?
        if (data != null) {

            // Uses the label from the data and falls back to the category2Logic title.
            fragment.category2Name = data.label ?: fragment.getCategoryTitle(fragment.category2Logic)
            fragment.view?.findViewById<TextView>(ViewIds.category_2_title)!!.text = fragment.category2Name
            // The end flag is set before the new page is added to the adapter.
            fragment.category2Adapter?.endReached = fragment.categoryTwoRanked

            val movies = data.data ?: ArrayList()
            val page = data.currentPage ?: 0

            fragment.category2Adapter?.addMovies(movies, page)

            // The item count is checked after adding, so it includes this page and also any
            // earlier pages.
            val isEmpty = (fragment.category2Adapter?.itemCount ?: 0) == 0
            fragment.view?.findViewById<View>(ViewIds.category_2)!!.applyVisibility(isEmpty)
            fragment.view?.findViewById<View>(ViewIds.category_2_btn_show_all)!!.applyVisibility(fragment.categoryTwoFlag)
            fragment.bindHighlight(fragment.category2Logic, data)
        }
    }
}
