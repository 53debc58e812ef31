/*
 * Copies incoming UserInfo into the edit-profile form: the user id goes into a text view, and the
 * username and email go into edit fields. Null info changes nothing, and missing fields become
 * empty text.
 */
package unnamed

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.base.api.model.UserInfo
import com.evveria.mainapp.main.editprofile.EditProfileFragment

class UserInfoObserver(
    val fragment: EditProfileFragment
) : Observer<UserInfo?> {
    override fun onChanged(userInfo: UserInfo?) {
        if (userInfo != null) {
            // view!! throws if the observer fires after the fragment's view is gone.
            fragment.view!!.findViewById<TextView>(ViewIds.user_id).text = userInfo.userId?.toString() ?: ""
            fragment.view!!.findViewById<EditText>(ViewIds.edt_user_name).setText(userInfo.username ?: "")
            fragment.view!!.findViewById<EditText>(ViewIds.edt_email).setText(userInfo.email ?: "")
        }
    }
}
