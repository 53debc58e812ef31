/*
 * Click listener that pops the back stack of the store fragment's activity fragment manager, when
 * present.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.store.StoreFragment

class BackStackClickListener(private val fragment: StoreFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mainActivity?.supportFragmentManager?.popBackStack()
    }
}
