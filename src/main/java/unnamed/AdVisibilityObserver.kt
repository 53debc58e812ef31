/*
 * Observes a nullable flag for the detail screen; when it is true, hides the banner container and
 * destroys the banner and interstitial ads.
 */
package unnamed

import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.evveria.mainapp.main.detail.DetailFragment

class AdVisibilityObserver(
    private val fragment: DetailFragment
) : Observer<Any?> {
    override fun onChanged(isVisible: Any?) {
        // A null value counts as false, so nothing is torn down.
        if ((isVisible as Boolean?) == true) {
            (fragment.view?.findViewById<RelativeLayout?>(ViewIds.banner_ad_container))?.gone()
            fragment.bannerAd?.destroy()
            fragment.interstitialAd?.destroyAds()
        }
    }
}
