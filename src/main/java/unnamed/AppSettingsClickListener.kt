/*
 * Closes a dialog, then opens the system app-details settings screen for this app's own package
 * through a shared launch helper that logs each call and skips a null intent.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.evveria.mainapp.main.MainActivity
import com.safedk.android.utils.Logger

class AppSettingsClickListener(private val dialog: Dialog, private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Dismissed first, so the dialog is gone even if building or starting the intent throws.
        dialog.dismiss()
        try {
            val packageName = activity.packageName
            val uri = Uri.parse("package:$packageName")
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivitySafely(activity, intent)
        } catch (e: Exception) {
            // Any failure, such as no activity resolving the intent, is only printed, and the
            // click then has no further effect.
            e.printStackTrace()
        }
    }

    companion object {
        // Logs the call and starts the activity unless there is no intent.
        @JvmStatic
        fun startActivitySafely(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }
}
