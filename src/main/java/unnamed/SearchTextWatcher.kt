/*
 * On every text change, keeps the fragment's videos whose file name contains the typed text, with
 * case ignored under the default locale, then sorts them and passes them to the adapter; empty
 * text keeps all.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.evveria.mainapp.main.download.DownloadListFragment
import java.util.Locale

class SearchTextWatcher(val fragment: DownloadListFragment): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val qString = s.toString()
        val foundVideos = fragment.videoData.filter { video -> video.fileName.lowercase(Locale.getDefault()).contains(qString.lowercase(
            Locale.getDefault())) }.toMutableList()
        fragment.downloadVideoAdapter?.setVideos(fragment.sortVideos(foundVideos))
    }

    override fun afterTextChanged(s: Editable?) {}
}
