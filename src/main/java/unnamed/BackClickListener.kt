package unnamed

import android.view.View
import com.evveria.mainapp.main.player.PlayerActivity

/**
 * The player's back arrow behaves like the back key: it asks to confirm leaving.
 */
class BackClickListener(private val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
