/*
 * Observer that asks the download list fragment's banner ad manager to load a banner only when
 * true arrives; false and null are ignored.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.download.DownloadListFragment

class DownloadUnityBannerObserver(private val downloadListFragment: DownloadListFragment) : Observer<Boolean?> {

    override fun onChanged(t: Boolean?) {
        if (t == true)
            downloadListFragment.bannerAdManager?.loadUnityBanner()
    }
}
