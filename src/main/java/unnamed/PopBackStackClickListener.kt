/*
 * Pops the activity's fragment back stack on click; a fragment without an activity ignores the
 * click.
 */
package unnamed

import android.view.View
import androidx.fragment.app.Fragment

class PopBackStackClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment
            .activity
            ?.supportFragmentManager
            ?.popBackStack()
    }
}
