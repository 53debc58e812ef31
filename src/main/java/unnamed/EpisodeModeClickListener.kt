/*
 * Switches the detail screen into episode mode once; a click while already in that mode does
 * nothing. Otherwise it sets the flag, colors the two mode buttons active and inactive, slides the
 * episode list in and the download list out, and gives the exit animation to an
 * EpisodeListAnimationListener.
 */
package unnamed

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.mainapp.main.detail.DetailFragment

class EpisodeModeClickListener(private val detailFragment: DetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!detailFragment.isEpisodeMode) {
            // Set before the animations start, so repeat clicks during the transition fail the
            // check above.
            detailFragment.isEpisodeMode = true
            detailFragment.requireView().findViewById<TextView>(R.id.btn_watch_mode).setBackgroundColor(
                ContextCompat.getColor(detailFragment.requireContext(), R.color.btn_switch_episode_mode_active_bg),
            )
            detailFragment.requireView().findViewById<TextView>(R.id.btn_download_mode).setBackgroundColor(
                ContextCompat.getColor(detailFragment.requireContext(), R.color.btn_switch_episode_mode_inactive_bg),
            )
            // The episode list is shown, then slides in with the left-enter animation.
            ViewUtils.showView(detailFragment.requireView().findViewById(R.id.rcv_episode))
            val leftEnterAnim = AnimationUtils.loadAnimation(detailFragment.context, R.anim.left_enter)
            detailFragment.requireView().findViewById<RecyclerView>(R.id.rcv_episode).startAnimation(leftEnterAnim)
            val rightExitAnim = AnimationUtils.loadAnimation(detailFragment.context, R.anim.right_exit)
            // Attached before startAnimation so the listener receives the animation's start and
            // end callbacks.
            rightExitAnim.setAnimationListener(EpisodeListAnimationListener(detailFragment))
            detailFragment.requireView().findViewById<RecyclerView>(R.id.rcv_download_episode).startAnimation(rightExitAnim)
        }
    }
}
