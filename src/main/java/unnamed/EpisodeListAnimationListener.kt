/*
 * Hides the download-episode list when an animation ends; the start and repeat callbacks do
 * nothing.
 */
package unnamed

import android.view.animation.Animation
import androidx.recyclerview.widget.RecyclerView
import com.evveria.mainapp.main.detail.DetailFragment

class EpisodeListAnimationListener(private val fragment: DetailFragment) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        // The animation can end after the fragment is detached or its view destroyed, so the list
        // is not touched then.
        if (fragment.isDetached || fragment.isViewDestroyed) return
        fragment.view?.findViewById<RecyclerView>(ViewIds.rcv_download_episode)?.hide()
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
