/*
 * Creates the filter screen's banner manager once, on the first non-null ad data that arrives
 * while the activity exists. It attaches the fragment's listener and passes the data in; later
 * values are ignored.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.AdData
import com.evveria.mainapp.main.filter.FilterFragment

class FilterAdObserver(
    val fragment: FilterFragment
) : Observer<AdData?> {

    override fun onChanged(t: AdData?) {
        if (t != null && fragment.bannerAd == null) {
            fragment.mainActivity
                ?.let { activity ->
                    fragment.bannerAd = BannerAdManager(activity, fragment.mainViewModel.showNormalBanner)

                    fragment.bannerAd?.setEventListener(fragment.bannerAdListener)
                    fragment.bannerAd?.setAdData(t)
                }
        }
    }
}
