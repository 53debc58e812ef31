/*
 * Click handler that dismisses the activity's notice dialog, if one exists, and then finishes the
 * main activity.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.MainActivity

class NoticeExitClickListener constructor(private val mainActivity: MainActivity) :
    View.OnClickListener {
	override fun onClick(v: View?) {
        mainActivity.noticeDialog?.dismiss()
        mainActivity.finish()
    }
}
