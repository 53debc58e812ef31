package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.download.DownloadListFragment

/**
 * A video list handed to the downloads tab replaces its list and is shown in the current sort.
 */
class VideoListObserver(private val fragment: DownloadListFragment) : Observer<List<VideoItem>?> {
    override fun onChanged(value: List<VideoItem>?) {
        value ?: return
        fragment.videoData = value.toMutableList()
        fragment.downloadVideoAdapter?.setVideos(fragment.sortVideos(value))
    }
}
