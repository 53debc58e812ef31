/*
 * Dismisses the update notice, opens the given update URL in a viewing app, and then finishes the
 * activity.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.evveria.mainapp.main.MainActivity

class UpdateDialogClickListener(
    val activity: MainActivity,
    val updateUrl: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.noticeDialog?.dismiss()
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(updateUrl)
                )
            )
        } catch (e: ActivityNotFoundException) {
            // When no app can handle the given URL, the Play Store details page for this package
            // is opened instead.
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "https://play.google.com/store/apps/" +
                                "details?id=${activity.packageName}"
                    )
                )
            )
        }
        // Runs once either launch returns normally.
        activity.finish()
    }
}
