/*
 * Navigates to EditProfileFragment by its TAG, added to the back stack, through mainActivity.
 * Nothing happens when mainActivity is null.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.editprofile.EditProfileFragment
import com.evveria.mainapp.main.profile.ProfileFragment

class ProfileEditClickListener(
    val fragment: ProfileFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mainActivity?.navigateToFragment(EditProfileFragment.TAG, addToBackStack = true)
    }
}
