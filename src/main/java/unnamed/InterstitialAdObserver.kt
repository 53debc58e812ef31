package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.download.DownloadListFragment

class InterstitialAdObserver(private val fragment: DownloadListFragment) : Observer<Boolean?> {
    override fun onChanged(isShouldAdShown: Boolean?) {
        // Null and false are treated alike and do nothing.
        if (isShouldAdShown == true) {
            // The interstitial id is read, but no ad is shown here.
            fragment.viewModel.adData.value?.ironSourceData?.ironSourceInterstitialId
        }
    }
}
