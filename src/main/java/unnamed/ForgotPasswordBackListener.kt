/*
 * Goes back one step on the main activity's fragment back stack; nothing happens if either is
 * null.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.forgotpassword.ForgotPasswordFragment

class ForgotPasswordBackListener(private val fragment: ForgotPasswordFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.mainActivity?.supportFragmentManager?.popBackStack()
    }
}
