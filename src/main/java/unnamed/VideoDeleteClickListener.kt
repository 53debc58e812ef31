package unnamed

import android.view.View

/**
 * The delete button of a downloaded video row; position and video are those bound with the row.
 */
class VideoDeleteClickListener(
    private val adapter: DownloadedVideoAdapter,
    private val position: Int,
    private val video: VideoItem,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onVideoDelete(position, video)
    }
}
