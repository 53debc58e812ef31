/*
 * Handles the answer to a password change. The loading dialog is dismissed for every response, and
 * only success true shows a toast and pops the back stack.
 */
package unnamed

import android.widget.Toast
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.base.api.model.SuccessResponse
import com.evveria.mainapp.main.changepassword.ChangePasswordFragment

/**
 * A changed password is confirmed with a toast and the screen closes.
 */
class ChangePasswordSuccessObserver(private val fragment: ChangePasswordFragment) : Observer<SuccessResponse> {
    override fun onChanged(value: SuccessResponse) {
        fragment.mainActivity?.dismissLoadingDialog()
        // With success false or null, the screen stays open and only the loading dialog is gone.
        if (value.success == true) {
            Toast.makeText(fragment.context, fragment.getString(R.string.change_password_success), Toast.LENGTH_SHORT).show()
            fragment.mainActivity?.supportFragmentManager?.popBackStack()
        }
    }
}
