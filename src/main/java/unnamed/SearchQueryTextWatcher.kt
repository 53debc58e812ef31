/*
 * Watches the search input. On each change, it hides the search history list when the query has
 * non-blank text and forwards the query to the view model.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.evveria.R
import com.evveria.mainapp.main.search.SearchFragment

class SearchQueryTextWatcher(val fragment: SearchFragment) : TextWatcher {
  override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

  }

  override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    // Null text is ignored. Blank or whitespace-only queries keep the history visible but are
    // still sent to the view model.
    text?.let { currentText ->
      val query = currentText.toString()
      // The non-null assertion throws if the fragment has no view or the history list is absent.
      fragment.view?.findViewById<View>(R.id.rcv_search_history)!!
        .goneIf(query.isNotBlank())
      fragment.searchViewModel.updateQuery(query)
    }
  }

  override fun afterTextChanged(editable: Editable?) {

  }
}
