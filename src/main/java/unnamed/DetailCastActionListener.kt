/*
 * Carries out the option picked in a cast action dialog for the movie open in a DetailFragment.
 * The dialog closes first. Then either local playback resumes, or a queue item built from the
 * fragment's cast media info is loaded, inserted or appended on the receiver through
 * RemoteMediaClient, with the call chosen from CastManager's view of the queue. A toast confirms
 * queue additions, and casting now ends by opening the expanded controls.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.evveria.R
import com.evveria.mainapp.cast.ExpandedControlsActivity
import com.evveria.mainapp.main.detail.DetailFragment
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.safedk.android.utils.Logger
import org.json.JSONObject
import java.util.ArrayList

class DetailCastActionListener(
    val dialog: Dialog,
    val fragment: DetailFragment,
    val remoteMediaClient: RemoteMediaClient
) : CastActionAdapter.OnItemClickListener {

    override fun onItemClick(castAction: ActionType) {
        // The dialog closes for every option, even those that then return without sending
        // anything.
        dialog.dismiss()

        // Playing on the phone only switches the fragment to local playback and resumes its
        // player; the receiver queue is left untouched.
        if (castAction == ActionType.PLAY_ON_PHONE) {
            fragment.playbackMode = StorageLocation.LOCAL
            fragment.player?.playWhenReady = true
            return
        }

        val castManager = CastManager.getInstance(fragment.requireContext())

        val mediaItem =
            MediaQueueItem.Builder(fragment.buildCastMediaInfo())
                .setAutoplay(true)
                .setPreloadTime(20.0)
                .build()

        val queueItems = mutableListOf(mediaItem)
        var toastMessage: String? = null

        when {
            // Cast now and play later reload the whole queue. Known items are copied with their
            // ids cleared so the receiver can assign new ones, the new item goes last, and
            // playback starts at index queueSize; with three copied items, the new one sits at
            // index 3. Other actions do nothing.
            castManager.queueEmpty && castManager.queueSize > 0 -> {
                when (castAction) {
                    ActionType.CAST_NOW, ActionType.PLAY_LATER -> {
                        remoteMediaClient.queueLoad(
                            (castManager.queueItems?.takeIf { it.isNotEmpty() }
                                ?.mapTo(ArrayList()) { MediaQueueItem.Builder(it).clearItemId().build() }
                                ?.also { it.add(mediaItem) }
                                ?: queueItems).toTypedArray(),
                            castManager.queueSize,
                            MediaStatus.REPEAT_MODE_REPEAT_OFF,
                            JSONObject()
                        )
                    }

                    else -> return
                }
            }

            // With no queue, the new item becomes a one-item queue started at index 0, whatever
            // the action.
            castManager.queueSize == 0 -> remoteMediaClient.queueLoad(
                queueItems.toTypedArray(),
                0,
                MediaStatus.REPEAT_MODE_REPEAT_OFF,
                JSONObject()
            )

            else -> {
                val currentItemId = castManager.currentItem?.itemId

                when (castAction) {
                    // The item is inserted before the current one and played. Without a current
                    // item nothing is sent, yet the expanded controls still open below.
                    ActionType.CAST_NOW -> currentItemId?.let {
                        remoteMediaClient.queueInsertAndPlayItem(
                            mediaItem,
                            it,
                            JSONObject()
                        )
                    }

                    ActionType.PLAY_LATER -> {
                        remoteMediaClient.queueAppendItem(mediaItem, JSONObject())
                        toastMessage = fragment.getString(R.string.message_add_to_queue)
                    }

                    ActionType.PLAY_NEXT -> {
                        currentItemId?.let {
                            val index = castManager.indexOfItemId(it)
                            // If the current item is last, there is nothing to insert before, so
                            // the item is appended. Otherwise it goes before the following item:
                            // with the current item at index 1 of 4, it goes before index 2.
                            if (index == castManager.queueSize - 1) {
                                remoteMediaClient.queueAppendItem(mediaItem, JSONObject())
                            } else {
                                castManager.getQueueItem(index + 1)?.itemId?.let {
                                    remoteMediaClient.queueInsertItems(
                                        queueItems.toTypedArray(),
                                        it,
                                        JSONObject()
                                    )
                                }
                            }
                            toastMessage = fragment.getString(R.string.message_add_to_next)
                        }
                    }
                    else -> return
                }
            }
        }

        if (!toastMessage.isNullOrBlank()) {
            Toast.makeText(fragment.context, toastMessage, Toast.LENGTH_SHORT).show()
        }

        if (castAction == ActionType.CAST_NOW) {
            startActivityFromFragment(fragment, Intent(fragment.context, ExpandedControlsActivity::class.java))
        }
    }

    companion object {
        @JvmStatic
        fun startActivityFromFragment(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            // A null intent is ignored.
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }
}
