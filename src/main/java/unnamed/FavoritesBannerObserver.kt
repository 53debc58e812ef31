/*
 * Drives the favorites banner from a boolean LiveData value, reading the fragment's view, banner
 * manager and view model flags at each change.
 */
package unnamed

import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.mainapp.main.favorites.FavoritesFragment

/**
 * True (ads removed) hides the container and destroys the ad manager; false or null shows it and
 * reloads banners.
 */
class FavoritesBannerObserver(private val favoritesFragment: FavoritesFragment) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (value == true) {
            favoritesFragment.view?.findViewById<RelativeLayout?>(R.id.banner_ad_container)?.let {
                ViewUtils.hideView(it)
            }
            favoritesFragment.bannerAdManager?.destroy()
        } else {
            favoritesFragment.view?.findViewById<RelativeLayout?>(R.id.banner_ad_container)?.let {
                ViewUtils.showView(it)
            }
            // Reset before any reload, so the fragment's loaded flag reads false until other code
            // sets it again.
            favoritesFragment.bannerLoaded = false
            // Each provider loads only if its own initialized flag is true, so both, one or
            // neither may load, and a missing manager skips both.
            if (favoritesFragment.favoritesViewModel.applovinInitialized.value == true) {
                favoritesFragment.bannerAdManager?.loadAds()
            }
            if (favoritesFragment.favoritesViewModel.unityInitialized.value == true) {
                favoritesFragment.bannerAdManager?.loadUnityBanner()
            }
        }
    }
}
