/*
 * Click handler that closes the detail screen's server-choice dialog, or does nothing when no
 * dialog is set.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.detail.DetailFragment

class ChooseServerDismissClickListener(private val fragment: DetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.chooseServerDialog?.dismiss()
    }
}
