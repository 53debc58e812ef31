package unnamed

import android.view.View
import com.evveria.mainapp.main.download.DownloadListFragment

class DownloadPickClickListener(private val fragment: DownloadListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Opens the content picker limited to video MIME types.
        fragment.getContentLauncher.launch("video/*")
    }
}
