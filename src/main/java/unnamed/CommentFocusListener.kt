/*
 * Turns a click on the detail screen's comment field into real editing: it lets the layout's
 * children take focus, drops this click handler from the field, focuses it and asks the input
 * method to show the keyboard.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.evveria.R
import com.evveria.mainapp.main.detail.DetailFragment

class CommentFocusListener(
    val fragment: DetailFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val parent = fragment.requireView()
            .findViewById<ConstraintLayout>(R.id.detail_layout)

        // Once the layout already lets its children take focus, the switch has been made, so later
        // clicks return here.
        if (parent.descendantFocusability == ViewGroup.FOCUS_BEFORE_DESCENDANTS) return

        fragment.requireView().findViewById<ConstraintLayout>(R.id.detail_layout)
            .descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        // Clearing the listener stops later taps on the field from re-running this setup.
        fragment.requireView().findViewById<EditText>(R.id.edt_comment)
            .setOnClickListener(null)
        fragment.requireView().findViewById<EditText>(R.id.edt_comment)
            .requestFocus()
        (fragment.attachedActivity?.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager?)?.showSoftInput(
            fragment.view?.findViewById<View>(R.id.edt_comment),
            InputMethodManager.SHOW_IMPLICIT
        )
    }
}
