/*
 * Starts PlayerActivity on file uris written to the cache directory and checks that the file
 * extension picks the media source: an HLS playlist yields an HlsManifest, a DASH document a
 * DashManifest, and an .mp4 a progressive load with no manifest. A second test works the speed
 * spinner, the volume seek bar and the lock button. Every activity built by open is recorded so
 * that tearDown can destroy it, and waitFor polls the main looper so the player's posted callbacks
 * can run between checks.
 */
package com.evveria.mainapp.main.player

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSpinner
import com.evveria.R
import com.evveria.testing.AppRule
import com.evveria.testing.AppTestRunner
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.hls.HlsManifest
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** PlayerActivity as DownloadListFragment starts it: the stream type picks the media source. */
@RunWith(AppTestRunner::class)
class PlayerActivityTest {
    @get:Rule
    val app = AppRule()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every controller built by open is kept here so that tearDown pauses, stops and destroys each
     * one after every test.
     */
    private val controllers = mutableListOf<ActivityController<PlayerActivity>>()

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
    }

    /**
     * The file name's extension is the only thing that varies between cases; the intent carries
     * the file uri as a string plus the name.
     */
    private fun open(name: String, content: String): PlayerActivity {
        val file = File(context.cacheDir, name).apply { writeText(content) }
        val intent = Intent(context, PlayerActivity::class.java)
            .putExtra("key_movie_url", Uri.fromFile(file).toString())
            .putExtra("key_movie_name", name)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).also { controllers += it }.setup().get()
    }

    /**
     * Tries up to 400 times with 25 ms sleeps, about 10 seconds in all, and returns quietly on
     * timeout, so the assertion that follows reports the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(400) {
            // Runs queued main-thread tasks so that player callbacks posted there can update state
            // before the condition is checked.
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun hlsDashAndMp4AddressesGetTheirMediaSources() {
        // A minimal HLS media playlist: one 4-second segment and an end tag.
        val hls = open("a.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\ns0.ts\n#EXT-X-ENDLIST\n")
        waitFor { hls.player?.currentManifest != null }
        assertTrue(hls.player?.currentManifest is HlsManifest)

        // A minimal static DASH manifest with one video representation, enough for the player to
        // parse a DashManifest.
        val dash = open("a.mpd", """<?xml version="1.0"?><MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static"
            mediaPresentationDuration="PT4S" minBufferTime="PT2S"><Period><AdaptationSet mimeType="video/mp4">
            <Representation id="v" bandwidth="100000" codecs="avc1.42c00d"><BaseURL>v.mp4</BaseURL>
            <SegmentBase indexRange="0-99"/></Representation></AdaptationSet></Period></MPD>""")
        waitFor { dash.player?.currentManifest != null }
        assertTrue(dash.player?.currentManifest is DashManifest)

        // A progressive source loads the file itself as media, with no manifest first.
        val mp4 = open("a.mp4", "not a video")
        val loads = mutableListOf<Int>()
        // The listener is attached after setup, so loads already begun are missed; that is why the
        // player is stopped and prepared again below.
        mp4.player?.addAnalyticsListener(object : AnalyticsListener {
            override fun onLoadStarted(eventTime: AnalyticsListener.EventTime, info: LoadEventInfo, data: MediaLoadData) {
                loads += data.dataType
            }
        })
        // Prepared again, the same source starts its loads with the listener in place.
        mp4.player?.stop()
        mp4.player?.prepare()
        waitFor { loads.isNotEmpty() }
        // HLS and DASH sources load a manifest first, so a first load of DATA_TYPE_MEDIA shows the
        // progressive path.
        assertEquals(C.DATA_TYPE_MEDIA, loads.first())
        assertNull(mp4.player?.currentManifest)
    }

    @Test
    fun controlsChangeSpeedVolumeAndLock() {
        val activity = open("b.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\ns0.ts\n#EXT-X-ENDLIST\n")
        activity.findViewById<AppCompatSpinner>(R.id.speed_spinner).setSelection(4) // 1.5x
        // The speed change reaches the player's parameters asynchronously, so it is awaited before
        // the assertion.
        waitFor { activity.player?.playbackParameters?.speed == 1.5f }
        assertEquals(1.5f, activity.player?.playbackParameters?.speed)

        activity.findViewById<View>(R.id.btn_volume).performClick()
        val volume = activity.findViewById<SeekBar>(R.id.seekbar_change_volume)
        assertEquals(View.VISIBLE, volume.visibility)
        // The assertion expects the music stream volume to follow the seek bar progress one to
        // one, so progress 3 gives volume 3.
        volume.progress = 3
        assertEquals(3, (context.getSystemService(AudioManager::class.java)).getStreamVolume(AudioManager.STREAM_MUSIC))

        // Locking hides the bottom controls, and a second tap is expected to show them again.
        activity.findViewById<View>(R.id.btn_lock_screen).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rl_control_bottom).visibility)
        activity.findViewById<View>(R.id.btn_lock_screen).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_control_bottom).visibility)
    }
}
