/*
 * On click, dismisses the detail dialog if present, then pops the activity's fragment back stack.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.detail.DetailFragment

class DetailDismissClickListener(private val fragment: DetailFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        fragment.detailDialog?.dismiss()
        fragment.mainActivity?.supportFragmentManager?.popBackStack()
    }
}
