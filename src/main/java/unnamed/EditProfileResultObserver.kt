/*
 * On each profile update response, dismisses the loading dialog whatever the outcome. Only when
 * success is true does it fetch the user info again for this device's id and show the success
 * dialog.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.SuccessResponse
import com.evveria.mainapp.main.editprofile.EditProfileFragment

class EditProfileResultObserver(
    val fragment: EditProfileFragment,
) : Observer<Any> {
    override fun onChanged(value: Any) {
        val response = value as SuccessResponse
        val mainActivity = fragment.mainActivity
        mainActivity ?.dismissLoadingDialog()
        if (response.success == true) {
            fragment.profileViewModel.fetchUserInfo(AppUtils.getDeviceId(fragment.requireContext()))
            fragment.showSuccessDialog()
        }
    }
}
