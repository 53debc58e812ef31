package unnamed

import android.view.View
import com.evveria.mainapp.main.bottomsheet.playlist.PlayListBottomSheetFragment

/** Closes the playlist sheet's delete confirmation without deleting. */
class PlayListDeleteCancelClickListener(private val fragment: PlayListBottomSheetFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.confirmDialog?.dismiss()
    }
}
