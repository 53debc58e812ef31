package unnamed

import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import com.evveria.mainapp.main.store.StoreFragment

class StoreAnimationListener(val fragment : StoreFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        // A detached fragment may have no view, so the cleanup is skipped.
        if (fragment.isDetached) return
        fragment.view?.findViewById<ConstraintLayout>(ViewIds.ava_content)?.let {
            // The avatar tab has left the screen: hidden, so it no longer shows under the frames.
            it.hide()
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

}
