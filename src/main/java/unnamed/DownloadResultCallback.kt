/*
 * Handles the result of a deletion request launched from the download list. On RESULT_OK it
 * removes the pending video from the fragment's data and from the adapter's list, then redraws the
 * list. Any other result shows a failure toast.
 */
package unnamed

import android.app.Activity
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.evveria.R
import com.evveria.mainapp.main.download.DownloadListFragment

class DownloadResultCallback(
    val fragment: DownloadListFragment
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val videoToDelete = fragment.videoWillDelete
            if(videoToDelete != null) {
                fragment.videoData.remove(videoToDelete)
                fragment.downloadVideoAdapter?.let {
                    it.videos.remove(videoToDelete)
                    it.notifyDataSetChanged()
                }
                // Cleared so that a later OK result finds nothing pending and removes nothing.
                fragment.videoWillDelete = null
            }
        } else {
            Toast.makeText(
                fragment.context,
                fragment.getString(R.string.delete_media_fail_notice),
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
