package unnamed

import androidx.activity.result.ActivityResultCallback
import com.evveria.mainapp.main.download.DownloadListFragment

/**
 * The storage permission answer: once every asked permission is granted, the videos are listed.
 */
class PermissionResultCallback(private val fragment: DownloadListFragment) :
    ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (result.isNotEmpty() && result.values.all { it } && fragment.view != null) {
            fragment.getVideoData()
        }
    }
}
