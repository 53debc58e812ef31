package unnamed

import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.mainapp.main.download.DownloadListFragment

/**
 * When the value is true (ads removed), hides the banner container and destroys the banner ad
 * manager; false or null does nothing.
 */
class DownloadBannerObserver(private val downloadListFragment: DownloadListFragment) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (value == true) {
            downloadListFragment.view?.findViewById<RelativeLayout?>(R.id.banner_ad_container)?.let {
                ViewUtils.hideView(it)
            }
            downloadListFragment.bannerAdManager?.destroy()
        }
    }
}
