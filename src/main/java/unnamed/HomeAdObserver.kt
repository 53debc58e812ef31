/*
 * Builds the home fragment's banner ad manager when non-null ad data arrives and no manager exists
 * yet, then gives it the fragment's ad listener and the data.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.AdData
import com.evveria.mainapp.main.home.HomeFragment

class HomeAdObserver(val fragment: HomeFragment) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        val adData = data as AdData?
        if (adData == null || fragment.bannerAdManager != null) return

        // Stays null when the fragment has no main activity, and a later update then tries again.
        fragment.bannerAdManager =
            fragment.mainActivity?.let { context ->
                BannerAdManager(
                    context,
                    fragment.movieViewModel.showNormalBanner
                )
            }

        fragment.bannerAdManager?.apply {
            setEventListener(fragment.adListener)
        }

        fragment.bannerAdManager?.setAdData(adData)
    }
}
