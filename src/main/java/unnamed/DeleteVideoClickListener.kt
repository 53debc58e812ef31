/*
 * Deletes a downloaded video when its button is tapped. On Android 11 and later it records the
 * video in videoWillDelete and launches the system delete-consent request through the fragment's
 * launcher, leaving list updates to whatever handles that result. On older versions it deletes the
 * MediaStore row by _ID directly, then removes the video from videoData and from the adapter's
 * list. The confirm dialog is dismissed in both cases.
 */
package unnamed

import android.os.Build
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.IntentSenderRequest
import com.evveria.mainapp.main.download.DownloadListFragment

class DeleteVideoClickListener(private val fragment: DownloadListFragment, private val video: VideoItem) : View.OnClickListener {

    override fun onClick(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            fragment.context?.let { ctx ->
                fragment.videoWillDelete = video
                val editPendingIntent = MediaStore.createDeleteRequest(ctx.contentResolver, arrayListOf(video.contentUri))
                val senderRequest = IntentSenderRequest.Builder(editPendingIntent).build()
                fragment.intentSenderLauncher.launch(senderRequest)
            }
        } else {
            try {
                val selectionArgs = arrayOf(
                    video.id.toString()
                )

                fragment.context?.let{
                    // If the delete throws, the catch skips the list removals below, so the lists
                    // stay as they were.
                    it.contentResolver?.delete(video.contentUri, MediaStore.Video.Media._ID + " = ?", selectionArgs)
                }
                fragment.videoData.remove(video)
                fragment.downloadVideoAdapter?.let{ adapter ->
                    adapter.videos.remove(video)
                    adapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs even when the fragment has no context and nothing was deleted or launched.
        fragment.confirmDialog?.dismiss()
    }
}
