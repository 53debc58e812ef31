package unnamed

import android.view.View
import com.evveria.mainapp.main.privacypolicy.PrivacyPolicyFragment

/**
 * Leaves the privacy policy by popping the back stack.
 */
class PrivacyPolicyBackClickListener(private val fragment: PrivacyPolicyFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.activity?.supportFragmentManager?.popBackStack()
    }
}
