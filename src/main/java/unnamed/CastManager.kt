package unnamed

import android.content.Context
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastContext

/**
 * The receiver's queue as the cast action listeners see it. getInstance refreshes it from the
 * current session's media status. When the receiver reports no queue (queueEmpty), the items seen
 * before are kept, so a new title can be loaded together with them.
 */
class CastManager private constructor(context: Context) {
    private val appContext = context.applicationContext

    var queueItems: List<MediaQueueItem>? = null
        private set
    var currentItem: MediaQueueItem? = null
        private set
    var queueEmpty = true
        private set
    val queueSize: Int
        get() = queueItems?.size ?: 0

    /** -1 when the id is not in the queue. */
    fun indexOfItemId(itemId: Int): Int = queueItems?.indexOfFirst { it.itemId == itemId } ?: -1

    fun getQueueItem(index: Int): MediaQueueItem? = queueItems?.getOrNull(index)

    private fun refresh() {
        // Without Cast services or a session there is no status, and the queue counts as empty.
        val status = try {
            CastContext.getSharedInstance(appContext).sessionManager.currentCastSession?.remoteMediaClient?.mediaStatus
        } catch (e: Exception) {
            null
        }
        val items = status?.queueItems.orEmpty()
        queueEmpty = items.isEmpty()
        if (!queueEmpty) queueItems = items
        currentItem = status?.getQueueItemById(status.currentItemId)
    }

    companion object {
        private var instance: CastManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): CastManager =
            (instance ?: CastManager(context).also { instance = it }).apply { refresh() }
    }
}
