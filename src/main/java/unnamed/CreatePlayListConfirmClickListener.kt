package unnamed

import android.view.View
import android.widget.EditText
import com.evveria.R
import com.evveria.mainapp.main.bottomsheet.playlist.PlayListBottomSheetFragment

/**
 * Hands the typed name to the sheet's listener and closes the dialog; a blank name is refused and
 * the dialog stays open.
 */
class CreatePlayListConfirmClickListener(private val fragment: PlayListBottomSheetFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = fragment.createPlayListDialog ?: return
        val name = dialog.findViewById<EditText>(R.id.edt_play_list)?.text?.toString()?.trim().orEmpty()
        if (name.isEmpty()) return
        fragment.listener?.onPlayListCreated(name)
        dialog.dismiss()
    }
}
