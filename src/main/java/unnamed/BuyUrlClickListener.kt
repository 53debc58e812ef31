/*
 * Opens the buy link from the profile's country restriction data in an outside app when a view is
 * clicked. onClick reads the current value of the view model's countryRestriction, builds an
 * ACTION_VIEW intent with a new-task flag from its buyUrl, and hands it to startFragmentActivity,
 * which logs a debug line and starts the activity from the fragment.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.evveria.base.api.model.CountryRestrictionData
import com.evveria.mainapp.main.profile.ProfileFragment
import com.safedk.android.utils.Logger

class BuyUrlClickListener(@JvmField val fragment: ProfileFragment) : View.OnClickListener {
    companion object {
        @JvmStatic
        fun startFragmentActivity(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            // A null intent is only logged and nothing is started.
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }

    override fun onClick(v: View) {
        var fragment = fragment

        val countryRestriction: CountryRestrictionData? = fragment.viewModel.countryRestriction.getValue()
        // Missing restriction data or a null buyUrl makes the click do nothing.
        if (countryRestriction != null) {
            val buyUrl: String? = countryRestriction.buyUrl
            if (buyUrl != null) {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(buyUrl)
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startFragmentActivity(fragment, intent)
            }
        }
    }
}
