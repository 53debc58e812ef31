package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.detail.DetailFragment

/**
 * @param fragment The detail fragment
 */
class TapjoyAdObserver(private val fragment: DetailFragment) : Observer<Boolean?> {
    /**
     * When the value is `true` and Tapjoy ad data is present, loads the Tapjoy ad.
     *
     * @param t the observed flag
     */
    override fun onChanged(t: Boolean?) {
        // Null or false is ignored.
        if (t == true) {
            fragment.mainViewModel.adData.value?.let { adData ->
                adData.tapjoyData?.let {
                    fragment.interstitialAd?.loadTapjoyAd()
                }
            }
        }
    }
}
