package unnamed

import android.view.KeyEvent
import android.widget.TextView
import com.evveria.mainapp.main.search.SearchFragment

/** The keyboard's search action runs the search, like the search button. */
class KeywordEditorActionListener(private val fragment: SearchFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        fragment.performSearch()
        return true
    }
}
