/*
 * Click handler forwarding to mainActivity's onBackPressed; does nothing when mainActivity is
 * null.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.showall.ShowAllFragment

class ShowAllBackClickListener(private val fragment: ShowAllFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.mainActivity?.onBackPressed()
    }
}
