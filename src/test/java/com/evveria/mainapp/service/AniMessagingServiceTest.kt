/*
 * Feeds data messages straight into AniMessagingService and checks whether each push type becomes
 * a local broadcast or a system notification. Each push builds a RemoteMessage with the push type,
 * a movie id and the notification keys, and hands it to a newly set up service. Broadcasts are
 * collected by receivers registered on LocalBroadcastManager, and notifications are read from the
 * NotificationManager's shadow. Which path a push takes depends on the movie id compared with the
 * detail screen recorded as open in AppPreferences.
 */
package com.evveria.mainapp.service

import android.app.Application
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evveria.base.api.model.CommentData
import com.evveria.base.api.model.LikeCommentPushData
import com.evveria.testing.AppTestRunner
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppPreferences

/** Data messages handed to the service as Firebase hands them (gcm.n.* keys carry the notification). */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class AniMessagingServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(NotificationManager::class.java)
    /**
     * The shadow records every notification posted through manager.
     */
    private val notifications = shadowOf(manager)

    /**
     * The title and body always come from the gcm.n.* keys. The extra pairs add the comment fields
     * for each case.
     */
    private fun push(type: String, movieId: Int, vararg extra: Pair<String, String>) {
        val message = RemoteMessage.Builder("evveria@fcm.googleapis.com")
            .addData("push_type", type).addData("push_movie_id", movieId.toString())
            .addData("gcm.n.e", "1").addData("gcm.n.title", "Naruto").addData("gcm.n.body", "New episode")
        extra.forEach { message.addData(it.first, it.second) }
        // A new service is set up for each push, so no service state carries over between pushes.
        Robolectric.setupService(AniMessagingService::class.java).onMessageReceived(message.build())
    }

    /**
     * The returned list fills as intents arrive. The receiver is never unregistered.
     */
    private fun received(action: String): MutableList<Intent> = mutableListOf<Intent>().also { list ->
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) { list += intent }
        }, IntentFilter(action))
    }

    @Test
    fun eachPushTypeNotifiesOrBroadcasts() {
        // Marks movie 7 as the open detail, so pushes for movie 7 go to the screen instead of the
        // notification tray.
        AppPreferences(context).currentDetailOpen = 7
        val comments = received("receiver.new.comment.action")
        val likes = received("receiver.like.comment.data.action")

        push("comment_type", 7, "data_comment_id" to "41", "data_comment_username" to "kai", "data_comment_total_like" to "2")
        push("like_comment_type", 7, "data_comment_id" to "41", "data_comment_total_like" to "3")
        // A like for movie 8, which is not open, is neither broadcast nor notified: one like
        // broadcast and no notifications remain.
        push("like_comment_type", 8, "data_comment_id" to "41", "data_comment_total_like" to "4")
        assertEquals(0, notifications.allNotifications.size)
        val comment = comments.single().getParcelableExtra<CommentData>("push_comment_data")!!
        assertEquals(41L, comment.id)
        assertEquals("kai", comment.username)
        // The comment text comes from gcm.n.body.
        assertEquals("New episode", comment.comment)
        // Only the movie-7 like, with a total of 3, was broadcast.
        assertEquals(3, likes.single().getParcelableExtra<LikeCommentPushData>("push_like_comment")!!.totalLike)

        push("comment_type", 8)
        push("new_episode", 9)
        // The destructuring assumes this order: the movie-8 comment first, then the new episode.
        val (onC, onW) = notifications.allNotifications
        assertEquals("GiliAnime Channel C", onC.channelId)
        assertEquals("GiliAnime Channel W", onW.channelId)
        assertNotNull(manager.getNotificationChannel("GiliAnime Channel C"))
        // The new-episode notification opens MainActivity with the movie id as an extra.
        val open = shadowOf(onW.contentIntent).savedIntent
        assertEquals("com.evveria.mainapp.main.MainActivity", open.component!!.className)
        assertEquals(9, open.getIntExtra("notification_movie_id", -1))
    }
}
