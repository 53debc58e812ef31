/*
 * Each emitted error closes the activity's loading dialog, then shows an error dialog; a null
 * activity skips both.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.forgotpassword.ForgotPasswordFragment

class ForgotPasswordErrorObserver(private val fragment: ForgotPasswordFragment) : Observer<Error> {
    override fun onChanged(value: Error) {
        fragment.mainActivity?.dismissLoadingDialog()
        fragment.mainActivity?.showErrorDialog(value)
    }
}
