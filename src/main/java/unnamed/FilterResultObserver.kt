/*
 * Loads the filter fragment's banner ad only when the observed result is true; false or null does
 * nothing.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.filter.FilterFragment

class FilterResultObserver(val fragment: FilterFragment) : Observer<Boolean?> {
    override fun onChanged(success: Boolean?) {
        if (success == true) {
            fragment.bannerAd?.loadUnityBanner()
        }
    }
}
