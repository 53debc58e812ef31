package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.mainapp.main.search.SearchFragment

/** Shows the search screen's progress while the top ranking loads. */
class MovieStateObserver(private val fragment: SearchFragment) : Observer<Boolean?> {
    override fun onChanged(loading: Boolean?) {
        fragment.view?.findViewById<View>(R.id.searching)?.goneIf(loading != true)
    }
}
