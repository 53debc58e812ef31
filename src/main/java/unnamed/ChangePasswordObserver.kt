/*
 * Reacts to a change-password result: the loading dialog is always dismissed first, and an error
 * dialog is shown only when a non-null error arrives.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.changepassword.ChangePasswordFragment

class ChangePasswordObserver(
    val fragment: ChangePasswordFragment
) : Observer<Error?> {

    override fun onChanged(error: Error?) {
        fragment.mainActivity?.dismissLoadingDialog()
        if (error != null) {
            fragment.mainActivity?.showErrorDialog(error)
        }
    }
}
