/*
 * Click handler that dismisses the fragment's confirmation dialog, if one exists, and then reports
 * the captured PlayList to the fragment's listener as a delete.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.PlayList
import com.evveria.mainapp.main.bottomsheet.playlist.PlayListBottomSheetFragment

class PlayListItemClickListener(
    private val fragment: PlayListBottomSheetFragment,
    private val playList: PlayList
) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.confirmDialog?.dismiss()
        fragment.listener?.onDeleteClick(playList)
    }
}
