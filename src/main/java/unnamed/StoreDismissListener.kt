/*
 * Closes the store fragment's confirm dialog on click and skips the call when no dialog is set.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.store.StoreFragment

class StoreDismissListener(val fragment: StoreFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.confirmDialog?.dismiss()
    }
}
