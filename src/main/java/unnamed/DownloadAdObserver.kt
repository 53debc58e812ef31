package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.download.DownloadListFragment

class DownloadAdObserver(private val fragment: DownloadListFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // A null or false value does nothing.
        val hasIcon = value as Boolean?
        if (hasIcon == true) {
            // The interstitial id is read but not used.
            fragment.viewModel.adData.getValue()?.tapjoyData?.interstitialId3
        }
    }
}
