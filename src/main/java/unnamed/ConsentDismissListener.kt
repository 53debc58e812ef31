/*
 * When the AppLovin consent dialog is dismissed, records user consent as granted and stores false
 * under show_user_consent_dialog.
 */
package unnamed

import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinUserService
import com.evveria.mainapp.main.MainActivity

class ConsentDismissListener(private val activity: MainActivity) : AppLovinUserService.OnConsentDialogDismissListener{
    override fun onDismiss() {
        AppLovinPrivacySettings.setHasUserConsent(true, activity)
        StringHelpers.putBooleanPref(activity.viewModel.appPreferences.prefs, "show_user_consent_dialog", false)
    }
}
