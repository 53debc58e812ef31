/*
 * On click, pops the activity's fragment back stack; a null activity does nothing.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.login.LoginFragment

class LoginBackClickListener(private val fragment: LoginFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        fragment.mainActivity?.supportFragmentManager?.popBackStack()
    }
}
