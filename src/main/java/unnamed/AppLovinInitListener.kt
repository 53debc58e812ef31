/*
 * Reacts to the AppLovin SDK finishing initialisation by marking it initialised in the activity's
 * view model, starting ad loading, and possibly showing the consent dialog.
 */
package unnamed

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.evveria.mainapp.main.MainActivity

class AppLovinInitListener(
    private val activity: MainActivity
) : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        with(activity) {
            // Marks AppLovin as initialised before any ad load starts.
            viewModel.applovinInitialized.value = true
            // A null ad manager skips loading.
            adManager?.loadMaxAd()
            // The dialog shows only when the SDK reports that consent applies and the
            // "show_user_consent_dialog" preference is true; a missing preference counts as true.
            if (configuration.consentDialogState == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                if (viewModel.appPreferences.prefs.getBoolean("show_user_consent_dialog", true)) {
                    AppLovinSdk.getInstance(this)
                        .userService?.showConsentDialog(
                            activity,
                            ConsentDismissListener(activity)
                        )
                }
            }
        }
    }
}
