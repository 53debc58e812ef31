package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.evveria.R
import com.evveria.mainapp.main.MainActivity

/**
 * Posts the push notifications of AniMessagingService. A tap opens MainActivity with the movie id,
 * which handleIntent turns into that movie's detail screen.
 */
class NotificationHelper(private val context: Context) {

    fun show(title: String, body: String, movieId: Int, imageUrl: String?, channelId: String, priority: Int) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Only channel W (the reminder worker) and F (MainApplication) are made elsewhere.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            val channel = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH)
            channel.description = "GiliAnime Notification Channel"
            manager.createNotificationChannel(channel)
        }
        val intent = Intent(context, MainActivity::class.java)
            .putExtra("notification_movie_id", movieId)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // A request code per notification keeps each one's movie id.
        val pendingIntent = PendingIntent.getActivity(
            context, notificationId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.icon_notify)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setPriority(priority)
            .setContentIntent(pendingIntent)
        loadImage(imageUrl)?.let {
            builder.setLargeIcon(it).setStyle(NotificationCompat.BigPictureStyle().bigPicture(it))
        }
        manager.notify(notificationId++, builder.build())
    }

    // Messages arrive off the main thread, where the image can be fetched in place; on failure the
    // notification goes without it.
    private fun loadImage(imageUrl: String?): Bitmap? = if (imageUrl.isNullOrBlank()) null else try {
        Glide.with(context).asBitmap().load(imageUrl).submit().get()
    } catch (e: Exception) {
        null
    }

    companion object {
        /** The next notification id, shared with RemindUserService so that none replaces another. */
        var notificationId = 0
    }
}
