/*
 * Loads the Unity banner only when the observed value is true; null and false do nothing.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.favorites.FavoritesFragment

class FavoritesSheetBannerObserver(
    val fragment: FavoritesFragment
) : Observer<Boolean?> {

    override fun onChanged(isAllowed: Boolean?) {
        if (isAllowed != null && isAllowed) {
            fragment.bannerAdManager?.loadUnityBanner()
        }
    }
}
