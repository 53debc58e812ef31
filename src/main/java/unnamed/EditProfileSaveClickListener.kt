/*
 * Saves the edit-profile form when clicked. It sends a username-only request or a full profile
 * update, depending on login state. Each path shows a loading dialog and builds its request from
 * the fragment's EditText fields. The API call runs on the io scheduler, and its result is
 * delivered on the Android main thread to an observer of the edit-profile view model. The
 * subscription is kept in that view model's disposables.
 */
package unnamed

import android.view.View
import android.widget.EditText
import com.evveria.base.api.model.SetUserNameRequest
import com.evveria.base.api.model.UserUpdateProfileRequest
import com.evveria.base.datahandling.retrofitResponseToResult
import com.evveria.mainapp.main.editprofile.EditProfileFragment

class EditProfileSaveClickListener(@JvmField val fragment: EditProfileFragment) :
    View.OnClickListener {

    override fun onClick(view: View) {
        var fragment = fragment

        // When isLoggedIn is false, only the username is sent. The request goes out only if the
        // field is not blank and differs from the stored username.
        if (!fragment.profileViewModel.isLoggedIn()) {
            if (!fragment.view?.findViewById<EditText>(ViewIds.edt_user_name)?.text.isNullOrBlank()) {
                val userInfo = fragment.profileViewModel.userInfo.getValue()
                // A missing userInfo or username is compared as an empty string, so any non-blank
                // entry then counts as a change.
                val currentUsername: String = userInfo?.username ?: ""
                if (fragment.view?.findViewById<EditText>(ViewIds.edt_user_name)!!.getText()
                        .toString() != currentUsername
                ) {
                    fragment.mainActivity?.showLoadingDialog()
                    val editProfileViewModel = fragment.editProfileViewModel
                    val username: String =
                        fragment.view?.findViewById<EditText>(ViewIds.edt_user_name)!!.getText()
                            .toString()
                    val dataSource = editProfileViewModel.movieRepository.dataSource
                    editProfileViewModel.disposables.add(
                        dataSource.movieApi.setUserName(SetUserNameRequest(username))
                            .retrofitResponseToResult()
                            .subscribeOn(dataSource.rxSchedulers.io())
                            .observeOn(dataSource.rxSchedulers.androidMainThread())
                            .subscribeWith(editProfileViewModel.SetUsernameObserver())
                    )
                }
            }
        } else if (!fragment.view?.findViewById<EditText>(ViewIds.edt_user_name)?.text.isNullOrBlank() && !fragment.view?.findViewById<EditText>(ViewIds.edt_password)?.text.isNullOrBlank()
        ) {
            val userInfo = fragment.profileViewModel.userInfo.getValue()
            val currentUsername: String = userInfo?.username ?: ""
            val currentEmail: String = userInfo?.email ?: ""
            // Only a change in username or email triggers the update. A new password typed while
            // both other fields are unchanged sends nothing.
            if (fragment.view?.findViewById<EditText>(ViewIds.edt_user_name)!!.getText()
                    .toString() != currentUsername || fragment.view?.findViewById<EditText>(ViewIds.edt_email)
                    !!.getText().toString() != currentEmail
            ) {
                fragment.mainActivity?.showLoadingDialog()
                val editProfileViewModel = fragment.editProfileViewModel
                val newUsername: String =
                    fragment.view?.findViewById<EditText>(ViewIds.edt_user_name)!!.getText()
                        .toString()
                val newEmail: String =
                    fragment.view?.findViewById<EditText>(ViewIds.edt_email)!!.getText()
                        .toString()
                val newPassword: String =
                    fragment.view?.findViewById<EditText>(ViewIds.edt_password)!!.getText()
                        .toString()
                // The request carries all three field values, including the password as typed.
                val request = UserUpdateProfileRequest(newUsername, newEmail, newPassword)
                val dataSource = editProfileViewModel.movieRepository.dataSource
                editProfileViewModel.disposables.add(
                    dataSource.movieApi.updateProfile(request)
                        .retrofitResponseToResult()
                        .subscribeOn(dataSource.rxSchedulers.io())
                        .observeOn(dataSource.rxSchedulers.androidMainThread())
                        .subscribeWith(editProfileViewModel.EditProfileObserver())
                )
            }
        }
    }
}
