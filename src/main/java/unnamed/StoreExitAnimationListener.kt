package unnamed

import android.view.animation.Animation
import com.evveria.mainapp.main.store.StoreFragment

/**
 * Hides the frame tab once it has left the screen, as StoreAnimationListener does for the avatars.
 */
class StoreExitAnimationListener(val fragment: StoreFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        if (fragment.isDetached) return
        fragment.view?.findViewById<android.view.View>(ViewIds.frame_content)?.hide()
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
