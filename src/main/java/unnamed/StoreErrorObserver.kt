/*
 * Observer that shows each non-null Error through the main activity's error dialog; null values
 * and a missing activity do nothing.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.store.StoreFragment

class StoreErrorObserver(val storeFragment: StoreFragment) : Observer<Error?> {
    override fun onChanged(t: Error?) {
        storeFragment.apply {
            t?.let {
                mainActivity?.showErrorDialog(it)
            }
        }
    }
}
