/*
 * Copies the text of the profile screen's user ID view to the clipboard as plain text labelled ID,
 * then shows a short toast. Nothing happens when the fragment has no context, and a missing
 * fragment view or ID view throws.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.evveria.mainapp.main.editprofile.EditProfileFragment

class CopyIdClickListener(private val fragment: EditProfileFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        val clipboardManager = fragment.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("ID", fragment.view?.findViewById<TextView>(ViewIds.user_id)!!.text))
            Toast.makeText(fragment.context, "ID Copied to Clipboard!", Toast.LENGTH_SHORT).show()
        }
    }
}
