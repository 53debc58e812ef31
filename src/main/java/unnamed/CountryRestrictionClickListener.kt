/*
 * Handles the button of MainActivity's country restriction dialog. The dialog is dismissed first,
 * then a non-blank buy URL opens through an ACTION_VIEW intent. A null restriction or a blank URL
 * only closes the dialog.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import com.evveria.base.api.model.CountryRestrictionData
import com.evveria.mainapp.main.MainActivity

/**
 * Closes the country restriction dialog and opens its buy link, when it has one.
 */
class CountryRestrictionClickListener(
    private val activity: MainActivity,
    private val restrictionData: CountryRestrictionData?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.countryRestrictionDialog?.dismiss()
        val buyUrl = restrictionData?.buyUrl
        if (!buyUrl.isNullOrBlank()) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(buyUrl)).apply {
                // The flags are replaced, not added, so the intent carries only
                // FLAG_ACTIVITY_NEW_TASK.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }
}
