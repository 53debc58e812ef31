package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.editprofile.EditProfileFragment

/**
 * A refused update (a wrong password, a taken name or email) shows the server's message.
 */
class EditProfileErrorObserver(private val fragment: EditProfileFragment) : Observer<Error> {
    override fun onChanged(value: Error) {
        fragment.mainActivity?.dismissLoadingDialog()
        fragment.mainActivity?.showErrorDialog(value)
    }
}
