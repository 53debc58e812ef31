/*
 * Observes a value cast to Boolean? and, only when it is true, reads the third interstitial id
 * from the view model's ad data.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.download.DownloadListFragment

class DownloadTapjoyObserver(private val fragment: DownloadListFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val tapjoyReady = value as Boolean?
        if (tapjoyReady == true) {
            fragment.viewModel.adData.getValue()?.tapjoyData?.interstitialId3
        }
    }
}
