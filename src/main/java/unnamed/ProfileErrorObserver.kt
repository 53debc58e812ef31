/*
 * Observer that, for any error value including null, asks the profile fragment's main activity,
 * when present, to dismiss its loading dialog.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.profile.ProfileFragment

class ProfileErrorObserver(private val profileFragment: ProfileFragment) : Observer<Error?> {

    override fun onChanged(error: Error?) {
        profileFragment.mainActivity?.dismissLoadingDialog()
    }
}
