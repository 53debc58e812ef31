package unnamed

import android.view.View
import com.evveria.mainapp.main.MainActivity

class NoticeDismissClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Does nothing when no notice dialog is currently held by the activity.
        activity.noticeDialog?.dismiss()
    }
}
