package unnamed

import android.view.View
import com.evveria.mainapp.main.profile.ProfileFragment

/**
 * Logs out: the profile shows the login and register buttons again and reloads the user.
 */
class LogoutConfirmClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.logoutDialog?.dismiss()
        fragment.viewModel.logout(AppUtils.getDeviceId(fragment.requireContext()))
        fragment.updateAuthButtons()
    }
}
