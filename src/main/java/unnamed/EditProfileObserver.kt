/*
 * Handles the result of a profile update. It first dismisses the activity's loading dialog. Then,
 * only for a non-null user, it publishes the info to the profile view model, stores the user name
 * and shows the success dialog.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.UserInfo
import com.evveria.mainapp.main.editprofile.EditProfileFragment

class EditProfileObserver constructor(private val editProfileFragment: EditProfileFragment) :
    Observer<UserInfo?> {

    override fun onChanged(userInfo: UserInfo?) {
        editProfileFragment.mainActivity?.dismissLoadingDialog()
        userInfo?.let {
            editProfileFragment.profileViewModel.userInfo.postValue(userInfo)
            // The name is kept where a comment's poster reads it (MovieViewModel.getUserName).
            editProfileFragment.profileViewModel.appPreferences.setUserName(it.username ?: "")
            editProfileFragment.showSuccessDialog()
        }
    }
}
