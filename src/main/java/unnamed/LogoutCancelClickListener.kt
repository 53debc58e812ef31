/*
 * Closes the profile's logout dialog without logging out; a null dialog does nothing.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.profile.ProfileFragment

class LogoutCancelClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.logoutDialog?.dismiss()
    }
}
