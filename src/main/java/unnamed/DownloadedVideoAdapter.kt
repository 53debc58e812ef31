/*
 * Lists downloaded videos, each row with name, size and date, a thumbnail, a duration and a delete
 * button. setVideos swaps in the caller's list and rebinds all rows. onBindViewHolder fills each
 * row and forwards row taps and delete taps through listener objects carrying the adapter, the
 * bound position and the item. Durations are read from the media file on first bind and stored
 * back on the item for later binds. onViewRecycled clears the thumbnail load.
 */
package unnamed

import android.content.Context
import android.media.MediaMetadataRetriever
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.evveria.R
import java.util.Calendar

class DownloadedVideoAdapter(val context: Context) : RecyclerView.Adapter<ViewHolder>() {
    interface VideoActionListener {
        fun onVideoClick(position: Int, video: VideoItem)
        fun onVideoDelete(position: Int, video: VideoItem)
    }

    /**
     * Holds the very list passed to setVideos, not a copy, so later edits by the caller show up
     * after the next notify.
     */
    var videos = mutableListOf<VideoItem>()
        private set

    var listener: VideoActionListener? = null

    fun setVideos(videoData: MutableList<VideoItem>) {
        videos = videoData

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder as VideoViewHolder

        if (position < videos.size) {
            val videoItem = videos[position]

            holder.root.setOnClickListener(
                VideoItemClickListener(
                    this,
                    position,
                    videoItem
                )
            )
            holder.fileName.text = videoItem.fileName

            holder.createdAt.text = videoItem.let {
                val size = it.size
                val createdTime = it.dateAdded
                try {
                    val cal = Calendar.getInstance()
                    // dateAdded is treated as seconds and scaled to milliseconds for Calendar, so
                    // a value of 1000 becomes 1,000,000 ms.
                    cal.timeInMillis = createdTime.toLong() * 1000L
                    val dateStr = DateFormat.format(
                        "yyyy-MM-dd hh:mm:ss",
                        cal
                    ).toString()
                    // A size of 0 shows only the date, through the created_at_format string.
                    // Otherwise the size is whole multiples of 1024×1024 bytes, rounded down:
                    // 5,767,168 bytes shows 5MB, and anything under 1,048,576 bytes shows 0MB.
                    if (size == 0L) {
                        context.getString(R.string.created_at_format, dateStr)
                    } else {
                        "${size / 1024 / 1024}MB \u00b7 $dateStr"
                    }
                } catch (e: Exception) {
                    // A failure while formatting leaves the label with an empty string instead of
                    // failing the bind.
                    e.printStackTrace()
                    ""
                }
            }

            // Loads the video's thumbnail with the launcher icon as placeholder
            GlideImageLoader.with(context)
                .load(videoItem.contentUri)
                .fitCenter()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.thumbnail)

            // The metadata read runs during bind, and only while duration is null. A failed read
            // stores 0, so it is not retried for that item.
            if (videoItem.duration == null) {
                val videoItemUri = videoItem.contentUri
                val retriever = MediaMetadataRetriever()
                videoItem.duration = try {
                    retriever.setDataSource(context, videoItemUri)
                    val duration =
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            ?.toLong() ?: 0L
                    duration
                } catch (e2: Exception) {
                    0L
                } finally {
                    // Runs in finally, so the retriever is released whether the read succeeded or
                    // threw.
                    retriever.release()
                }
            }

            // Milliseconds are cut to whole seconds and split into hours, minutes and seconds,
            // each passed through time_format1. For 3,725,000 ms that is 3725 s, which gives 1
            // hour with 125 s left, then 2 minutes and 5 seconds.
            holder.duration.text = ((videoItem.duration ?: 0L) / 1000).toInt().let {
                val hours = it / 60 / 60
                val remainder = it - hours * 60 * 60
                val minutes = remainder / 60
                val seconds = remainder % 60
                context.getString(R.string.time_format1, hours) + ":" +
                        context.getString(R.string.time_format1, minutes) + ":" +
                        context.getString(R.string.time_format1, seconds)
            }

            holder.deleteButton.setOnClickListener(
                VideoDeleteClickListener(
                    this,
                    position,
                    videoItem
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_download_video, parent, false)
        return VideoViewHolder(itemView)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        holder as VideoViewHolder

        super.onViewRecycled(holder)
        // Clears the thumbnail's load through the same loader that bind used, once the row is
        // recycled.
        GlideImageLoader.with(context).clear(holder.thumbnail)
    }

    class VideoViewHolder(view: View) : ViewHolder(view) {
        val root: RelativeLayout = view.findViewById(ViewIds.root)
        val fileName: TextView = view.findViewById(ViewIds.file_name)
        val createdAt: TextView = view.findViewById(ViewIds.created_at)
        val thumbnail: ImageView = view.findViewById(ViewIds.thumbnail)
        val duration: TextView = view.findViewById(ViewIds.duration)
        val deleteButton: ImageView = view.findViewById(ViewIds.btn_delete)
    }
}
