package unnamed

import android.app.Dialog
import android.view.View
import com.evveria.mainapp.main.MainActivity
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Closes the Play services dialog and lets Play services install or update itself.
 */
class GooglePlayServicesClickListener(
    private val activity: MainActivity,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity)
    }
}
