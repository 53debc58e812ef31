/*
 * Click handler that starts auto-playing the next episode, but only when the detail fragment plays
 * from local storage.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.detail.DetailFragment

class DetailLocalClickListener(val fragment: DetailFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only reacts when playing from local storage
        if (fragment.playbackMode == StorageLocation.LOCAL) {
             fragment.startAutoPlayNextEpisode()
        }
    }
}
