/*
 * Handles a choice from the cast action dialog by dismissing the dialog and then either resuming
 * local playback or sending the player's current media to the remote client as a queue item.
 * CastManager's queue state and the action decide the path: a full queue reload, a first load, or
 * an insert, play or append around the current item. A toast then shows any message set along the
 * way, and CAST_NOW opens the expanded controls and finishes the player.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.widget.Toast
import com.evveria.R
import com.evveria.mainapp.cast.ExpandedControlsActivity
import com.evveria.mainapp.main.player.PlayerActivity
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.safedk.android.utils.Logger
import org.json.JSONObject

class CastActionListener(
  val dialog: Dialog,
  val activity: PlayerActivity,
  val client: RemoteMediaClient,
) : CastActionAdapter.OnItemClickListener {
  override fun onItemClick(castAction: ActionType) {
    dialog.dismiss()
    // Playing on the phone makes no remote call; it only switches castMode to LOCAL and resumes
    // the local player.
    if (ActionType.PLAY_ON_PHONE == castAction) {
      activity.castMode = StorageLocation.LOCAL
      activity.player?.playWhenReady = true
      return
    }
    val manager = CastManager.getInstance(activity)

    val mediaInfo = activity.buildMediaInfo()
    val mediaItem = MediaQueueItem.Builder(
      mediaInfo
    ).setAutoplay(true)
      .setPreloadTime(20.0)
      .build()
    val currentItems: List<MediaQueueItem> = mutableListOf(mediaItem)
    var message: String? = null
    if (manager.queueEmpty &&
      manager.queueSize > 0
    ) {
      val items: MutableList<MediaQueueItem?>
      when (castAction) {
        ActionType.CAST_NOW, ActionType.ADD_TO_QUEUE -> {
          val mediaQueue: List<MediaQueueItem?>? = manager.queueItems
          if (mediaQueue == null || mediaQueue.isEmpty()) {
            items = mutableListOf(mediaItem)
          } else {
            items = ArrayList()
            for (item in mediaQueue) {
              // Each existing item is rebuilt without its item ID before being reloaded together
              // with the new item.
              val builder = MediaQueueItem.Builder(item!!).clearItemId()
              items.add(builder.build())
            }
            items.add(mediaItem)
          }
          // The start index is queueSize, for example 3 for a three-item queue, which is the new
          // item's position when queueItems holds those same three items.
          client.queueLoad(items.toTypedArray(), manager.queueSize, MediaStatus.REPEAT_MODE_REPEAT_OFF, JSONObject())
        }
        else -> return
      }
    } else if (manager.queueSize == 0) {
      client.queueLoad(currentItems.toTypedArray(), 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, JSONObject())
    } else {
      val item: MediaQueueItem? = manager.currentItem
      val currentItem: Int? = if (item != null) item.itemId else null
      when (castAction) {
        ActionType.CAST_NOW -> {
          if (currentItem != null) {
            client.queueInsertAndPlayItem(mediaItem, currentItem, JSONObject())
          }
        }
        ActionType.CAST_NEXT -> {
          if (currentItem != null) {
            val currIndex: Int = manager.indexOfItemId(currentItem)
            // If the current item is last, for example index 2 of 3, appending already places the
            // new item next.
            if (currIndex == manager.queueSize - 1) {
              client.queueAppendItem(mediaItem, JSONObject())
            } else {
              val nextItem: MediaQueueItem? = manager.getQueueItem(currIndex + 1)
              val nextItemId: Int? = if (nextItem != null) nextItem.itemId else null
              if (nextItemId != null) {
                val nextItemIdInt: Int = nextItemId
                // Inserting before the following item's ID puts the new item right after the
                // current one, so for current index 1 it goes before the item at index 2.
                client.queueInsertItems(currentItems.toTypedArray(), nextItemIdInt, JSONObject())
              }
            }
            message = activity.getString(R.string.message_add_to_next)
          }
        }
        ActionType.ADD_TO_QUEUE -> {
          client.queueAppendItem(mediaItem, JSONObject())
          message = activity.getString(R.string.message_add_to_queue)
        }
        else -> return
      }
    }
    if (message != null && !message.isBlank()) {
      Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
    // This runs for CAST_NOW whichever queue branch ran, even when no current item was found.
    if (ActionType.CAST_NOW == castAction) {
      val intent = Intent(activity, ExpandedControlsActivity::class.java)
      safeStartActivity(activity, intent)
      activity.finish()
    }
  }

  companion object {
    @JvmStatic
    fun safeStartActivity(activity: Activity, intent: Intent?) {
      Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
      if (intent == null) return
      activity.startActivity(intent)
    }
  }
}
