/*
 * Reacts to a nullable Boolean that decides the home banner ad: true hides the banner container
 * and destroys the banner manager; false or null shows the container, clears isAlreadyLoadBannerAd
 * and reloads the banner for each ad SDK the view model reports as initialized.
 */
package unnamed

import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.mainapp.main.home.HomeFragment

class BannerAdObserver(
    val fragment: HomeFragment,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val isGoneAd = value as Boolean?
        if (isGoneAd == true) {
            fragment.view?.findViewById<RelativeLayout>(R.id.banner_ad_container)?.let { bannerContainer ->
                bannerContainer.gone()
            }
            fragment.bannerAdManager?.destroy()
        } else {
            fragment.view?.findViewById<RelativeLayout>(R.id.banner_ad_container)?.let { bannerContainer ->
                bannerContainer.visible()
            }
            fragment.isAlreadyLoadBannerAd = false
            // The two SDK checks are independent, so both loads run when both SDKs are
            // initialized.
            if (fragment.movieViewModel.applovinInitialized.value == true) fragment.bannerAdManager?.loadAds()
            if (fragment.movieViewModel.unityInitialized.value == true) fragment.bannerAdManager?.loadUnityBanner()
        }
    }
}
