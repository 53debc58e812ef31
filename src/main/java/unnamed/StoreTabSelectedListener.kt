/*
 * Switches StoreFragment between its ava_content and frame_content panels when the TabLayout tab
 * at position 0 or 1 is selected, animating one panel in while the other leaves. Position 0 calls
 * show() on ava_content and runs left_enter on it, while frame_content runs right_exit with a
 * StoreExitAnimationListener attached. Position 1 is the mirror: ava_content runs left_exit with a
 * StoreAnimationListener, and frame_content gets show() and right_enter. Any other position, or a
 * null tab, does nothing, and so does reselecting or unselecting a tab.
 */
package unnamed

import android.view.View
import android.view.animation.AnimationUtils
import com.evveria.R
import com.evveria.mainapp.main.store.StoreFragment
import com.google.android.material.tabs.TabLayout

class StoreTabSelectedListener(
    val fragment: StoreFragment
): TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        when(tab?.position) {
            0 -> {
                // Each !! throws if the fragment's view is null or the id is missing from it.
                fragment.view?.findViewById<View>(ViewIds.ava_content)!!.show()
                val leftEnter = AnimationUtils.loadAnimation(fragment.context, R.anim.left_enter)
                fragment.view?.findViewById<View>(ViewIds.ava_content)!!.startAnimation(leftEnter)
                val rightExit = AnimationUtils.loadAnimation(fragment.context, R.anim.right_exit).also {
                    it.setAnimationListener(StoreExitAnimationListener(fragment))
                }
                fragment.view?.findViewById<View>(ViewIds.frame_content)!!.startAnimation(rightExit)
            }
            1 -> {
                val leftExit = AnimationUtils.loadAnimation(fragment.context, R.anim.left_exit).also {
                    it.setAnimationListener(StoreAnimationListener(fragment))
                }
                fragment.view?.findViewById<View>(ViewIds.ava_content)!!.startAnimation(leftExit)
                fragment.view?.findViewById<View>(ViewIds.frame_content)!!.show()

                val rightEnter = AnimationUtils.loadAnimation(fragment.context, R.anim.right_enter)
                fragment.view?.findViewById<View>(ViewIds.frame_content)!!.startAnimation(rightEnter)
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }
}
