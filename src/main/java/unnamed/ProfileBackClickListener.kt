package unnamed

import android.view.View
import com.evveria.mainapp.main.profile.ProfileFragment

/**
 * Leaves the profile by popping the back stack.
 */
class ProfileBackClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mainActivity?.supportFragmentManager?.popBackStack()
    }
}
