package com.evveria.testing

import android.os.Looper
import android.provider.Settings
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import backend.BackendServer
import com.bumptech.glide.Glide
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.home.HomeFragment
import java.time.Duration
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs a test the way the app runs: the backend stand-in on base_url's port with a fresh seed, the
 * manifest's Application, and (with [launch]) the launcher activity past its splash.
 */
class AppRule : ExternalResource() {
    lateinit var server: BackendServer
    var controller: ActivityController<MainActivity>? = null

    override fun before() {
        server = BackendServer().start(18080)
        val app = RuntimeEnvironment.getApplication()
        // A device has an Android id (the server knows a guest by it); Robolectric's has none.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        initWorkManager(app)
    }

    override fun after() {
        controller?.pause()?.stop()
        server.stop()
        Glide.tearDown()
        stopKoin()
    }

    /** Starts MainActivity and waits until the splash has handed over to home. */
    fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        awaitUntil { activity.supportFragmentManager.findFragmentByTag(HomeFragment.TAG)?.isResumed == true }
        settle()
        return activity
    }

    /** The launched activity's fragment under [tag], while it is visible. */
    fun shown(tag: String): Fragment? =
        controller?.get()?.supportFragmentManager?.findFragmentByTag(tag)?.takeIf { it.isVisible }

    /** Waits until the fragment under [tag] is visible, and returns it. */
    fun awaitShown(tag: String): Fragment {
        awaitUntil { shown(tag) != null }
        return shown(tag)!!
    }

    /** Lets the network threads and the main looper run until [condition] holds (or fails). */
    fun awaitUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            step()
        }
    }

    /** Runs pending work for a while: answers in flight arrive and their observers run. */
    fun settle(millis: Long = 1_000) {
        repeat((millis / 50).toInt()) { step() }
    }

    private fun step() {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/**
 * Starts WorkManager afresh on [context]. The start-up provider initialised it only for the first test
 * (AppInitializer and WorkManager live in statics that outlive a test's Application), so the previous
 * instance is dropped first; Robolectric leaves applicationInfo.processName unset, so the default
 * process is named.
 */
fun initWorkManager(context: Context) {
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    WorkManagerImpl.setDelegate(null)
    WorkManager.initialize(context, Configuration.Builder().setDefaultProcessName(context.packageName).build())
}
