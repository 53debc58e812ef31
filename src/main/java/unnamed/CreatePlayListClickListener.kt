package unnamed

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.evveria.R
import com.evveria.mainapp.main.bottomsheet.playlist.PlayListBottomSheetFragment

/**
 * Shows the dialog for creating a new play list, building it on first use
 * and clearing the name field each time it is shown.
 */
class CreatePlayListClickListener(
    private val fragment: PlayListBottomSheetFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The dialog is kept on the fragment and built only once, so later clicks reuse the same
        // instance and its confirm listener.
        if (fragment.createPlayListDialog == null) {
            fragment.createPlayListDialog = Dialog(fragment.requireContext()).apply {
                // Must run before setContentView; requesting a window feature after content is set
                // throws.
                this.requestWindowFeature(Window.FEATURE_NO_TITLE)
                this.window?.setBackgroundDrawableResource(android.R.color.transparent)

                this.setContentView(R.layout.dialog_create_new_play_list)

                val btnCreate = this.findViewById<TextView>(R.id.btn_create)

                btnCreate?.setOnClickListener(CreatePlayListConfirmClickListener(fragment))
            }
        }
        // Cleared on every show, since the reused dialog would otherwise still hold the last typed
        // name.
        fragment.createPlayListDialog?.findViewById<EditText>(R.id.edt_play_list)?.setText("")
        fragment.createPlayListDialog?.show()
    }
}
