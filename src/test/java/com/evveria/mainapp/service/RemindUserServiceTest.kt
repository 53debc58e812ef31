/*
 * Checks the reminder worker in two ways: that closing the app leaves reminder work enqueued under
 * the remind_use_app tag, and that WorkManager running RemindUserService posts a notification that
 * opens MainActivity. The first test runs the full app through AppRule. The second uses a plain
 * Application, starts WorkManager itself, and polls until the work has succeeded.
 */
package com.evveria.mainapp.service

import android.app.Application
import android.app.NotificationManager
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.evveria.R
import com.evveria.testing.AppRule
import com.evveria.testing.AppTestRunner
import com.evveria.testing.initWorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** WorkManager runs the reminder worker (MainActivity enqueues it every 96 h) and it notifies. */
@RunWith(AppTestRunner::class)
class RemindUserServiceTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun closingTheAppSchedulesTheReminder() {
        app.launch()
        // The activity is closed, and controller is set to null so AppRule.after does not pause
        // and stop an activity that is already destroyed.
        app.controller!!.pause().stop().destroy()
        app.controller = null
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("remind_use_app").get()
        // Any enqueued work under the tag is enough. Other states in the list are ignored.
        assertTrue(work.any { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test
    @Config(application = Application::class)
    fun workManagerRunsTheReminderAndItOpensTheApp() {
        val context = RuntimeEnvironment.getApplication()
        // With the app's Application out of the picture, WorkManager is started here on this
        // context.
        initWorkManager(context)
        val request = OneTimeWorkRequestBuilder<RemindUserService>().build()
        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(request)
        val end = System.currentTimeMillis() + 30_000
        // The worker runs off the main thread, so the loop polls its state, runs the main looper,
        // and sleeps, giving up after 30 seconds.
        while (workManager.getWorkInfoById(request.id).get()?.state != WorkInfo.State.SUCCEEDED && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(25)
        }

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.id).get()?.state)
        // single() fails unless the worker posted exactly one notification.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("GiliAnime Channel W", notification.channelId)
        assertEquals(context.getString(R.string.remind_title), shadowOf(notification).contentTitle)
        assertEquals("com.evveria.mainapp.main.MainActivity", shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
