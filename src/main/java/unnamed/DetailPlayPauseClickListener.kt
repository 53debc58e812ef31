/*
 * Forwards every click to the detail fragment's onPlayPauseClicked, whatever view was clicked.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.detail.DetailFragment

class DetailPlayPauseClickListener(private val fragment: DetailFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.onPlayPauseClicked()
    }
}
