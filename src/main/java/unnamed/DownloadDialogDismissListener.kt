/*
 * Dismisses the download list fragment's confirmation dialog on click, if one exists.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.download.DownloadListFragment

class DownloadDialogDismissListener(private val fragment: DownloadListFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.confirmDialog?.dismiss()
    }
}
