/*
 * Dismisses the fragment's user-name dialog, then has the main activity open the edit-profile
 * fragment on the back stack; null targets are skipped.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.detail.DetailFragment
import com.evveria.mainapp.main.editprofile.EditProfileFragment

class EditProfileClickListener(val fragment: DetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.apply {
            setUserNameDialog?.dismiss()
            mainActivity?.navigateToFragment(EditProfileFragment.TAG, addToBackStack = true)
        }
    }
}
