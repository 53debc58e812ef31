/*
 * This WorkManager worker posts a fixed reminder notification whose title and text come from
 * string resources, and tapping it opens MainActivity. On API 26 and above it first registers the
 * high-importance channel, since a notification posted to a channel id that does not exist is not
 * shown there. The notification id is taken from NotificationHelper's shared counter, which is
 * then incremented so that reminders do not replace one another. The work always reports success.
 */
package com.evveria.mainapp.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.evveria.R
import com.evveria.mainapp.main.MainActivity
import unnamed.NotificationHelper

/**
 * The context is kept as a property because doWork uses it for resources, the system service and
 * the intent.
 */
class RemindUserService(val context: Context, params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        val title = context.getString(R.string.remind_title)
        val body = context.getString(R.string.remind_body)

        // get system notificationManager Object
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // create channel on Oreo and + android API
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not override the importance the user has
            // set. This is the same channel id that the messaging service uses for untyped pushes.
            val mChannel = NotificationChannel(
                "GiliAnime Channel W", "GiliAnime Channel W",
                NotificationManager.IMPORTANCE_HIGH)
            mChannel.description = "GiliAnime Notification Channel"
            mChannel.enableLights(true)
            mChannel.enableVibration(true)
            // Private visibility hides the content on a secure lock screen.
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

            notificationManager.createNotificationChannel(mChannel)
        }

        // default notification sound and the intent that opens the main screen
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // SINGLE_TOP reuses MainActivity when it is already on top instead of stacking a new copy.
        val notificationIntent = Intent(context, MainActivity::class.java)
            .apply { flags = Intent.FLAG_ACTIVITY_SINGLE_TOP }

        // Request code 0 with FLAG_UPDATE_CURRENT makes every reminder share one PendingIntent.
        // FLAG_IMMUTABLE is required on API 31 and above.
        val resultPendingIntent = PendingIntent.getActivity(context,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationBuilder =
            NotificationCompat.Builder(context, "GiliAnime Channel W")
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.icon_notify)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(resultPendingIntent)

        // The id is read before it is incremented, so a counter at 5 posts id 5 and then becomes
        // 6.
        notificationManager.notify(NotificationHelper.notificationId, notificationBuilder.build())
        NotificationHelper.notificationId++

        return Result.success()
    }
}
