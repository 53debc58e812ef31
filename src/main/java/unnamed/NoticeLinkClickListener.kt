/*
 * Asks the notice dialog to open its notice's link, possibly null.
 */
package unnamed

import android.view.View

class NoticeLinkClickListener(private val owner: NoticeDialog) : View.OnClickListener{
    override fun onClick(view: View?) {
        owner.openUrl(owner.notice?.link)
    }
}
