/*
 * Forwards a click on a downloaded video to the adapter's listener with its bound position and
 * item, if a listener is set.
 */
package unnamed

import android.view.View

class VideoItemClickListener(
    private val adapter: DownloadedVideoAdapter,
    private val position: Int,
    private val video: VideoItem,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onVideoClick(position, video)
    }
}
