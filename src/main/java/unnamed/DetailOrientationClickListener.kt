/*
 * Toggles the detail screen's orientation on click: portrait becomes sensor landscape, and any
 * other requested orientation becomes portrait. Nothing happens while the fragment's mainActivity
 * is null.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import com.evveria.mainapp.main.detail.DetailFragment

class DetailOrientationClickListener(val fragment: DetailFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mainActivity?.requestedOrientation?.let {
            fragment.setOrientation(
                if (it == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            )
        }
    }
}
