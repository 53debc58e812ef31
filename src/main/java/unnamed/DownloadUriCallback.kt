/*
 * Handles the URI returned by the picker; a null result does nothing. Otherwise it logs an
 * analytics event, clears openVideo, stores the URI as browseUri, and either starts the player
 * flow at once or sets needOpenPlayerWhenResume when the activity is not resumed.
 */
package unnamed

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import com.evveria.mainapp.main.download.DownloadListFragment
import com.google.firebase.analytics.FirebaseAnalytics

class DownloadUriCallback(val fragment: DownloadListFragment) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        val uri = result as Uri?
        uri ?.let {
            // on pick uri successful
            FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent("downloaded_play_movie_in_browse", null)
            fragment.openVideo = null
            fragment.browseUri = uri
            if (fragment.mainActivity?.isResumed == true) fragment.startFlowOpenPlayer() else fragment.needOpenPlayerWhenResume = true
        }
    }
}
