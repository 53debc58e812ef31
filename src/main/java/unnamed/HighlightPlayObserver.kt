/*
 * Passes each non-null value to goneIf on the fragment's highlight play button; null values, or a
 * fragment without a view, change nothing.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.evveria.mainapp.main.filter.FilterFragment

class HighlightPlayObserver(private val fragment: FilterFragment) : Observer<Boolean?> {
    override fun onChanged(t: Boolean?) {
        t?.let {
            fragment
                .view
                ?.findViewById<View>(ViewIds.highlight_button_play)
                ?.goneIf(it)
        }
    }
}
