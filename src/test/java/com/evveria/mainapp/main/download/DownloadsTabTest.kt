/*
 * Runs the downloads tab against a content provider registered under MediaStore's authority and
 * backed by an in-memory SQLite video table. The test seeds four rows, grants read permission,
 * launches the app, opens the tab and waits for the fragment's adapter to fill. It then checks the
 * listing order, an A->Z sort from the sort sheet, a search filter, a confirmed delete answered
 * through the activity result registry, and a row tap that starts PlayerActivity. Each check
 * re-reads the adapter through names(), and the steps depend on each other: the delete targets
 * position 0, which is alpha only after the sort.
 */
package com.evveria.mainapp.main.download

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.mainapp.main.player.PlayerActivity
import com.evveria.testing.AppRule
import com.evveria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 18: the downloads tab lists MediaStore's videos, sorts, filters, deletes and opens one. */
@RunWith(AppTestRunner::class)
class DownloadsTabTest {
    @get:Rule
    val app = AppRule()

    /** The device's media provider: a videos table, and the delete request of Android 11 and up. */
    class MediaProvider : ContentProvider() {
        // SQLiteDatabase.create(null) gives a memory-only database that lives as long as this
        // provider instance, and its columns use MediaStore's video column names.
        private val db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, mime_type TEXT, date_added INTEGER)")
        }

        override fun onCreate() = true
        // The uri is ignored, and projection, selection, arguments and sort order go straight to
        // SQLite, so the app's own query runs as real SQL over the seeded rows.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            db.query("video", projection, selection, args, null, null, sort)
        // Returns the collection uri with the new row id appended, the same shape as MediaStore
        // item uris.
        override fun insert(uri: Uri, values: ContentValues?) = ContentUris.withAppendedId(uri, db.insert("video", null, values))
        // Whatever method is asked, the answer carries an immutable PendingIntent under "result",
        // which is the key MediaStore.createDeleteRequest reads; launching it is what the test
        // later finds as lastIntentSenderRequest.
        override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply {
            putParcelable("result", PendingIntent.getActivity(context, 0, Intent("delete"), PendingIntent.FLAG_IMMUTABLE))
        }
        // Update and delete change no rows, so the table keeps alpha, and the later removal is
        // checked only on the adapter's list.
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    @Test
    fun listsSortsFiltersDeletesAndOpensAVideo() {
        val context = RuntimeEnvironment.getApplication()
        // Must come before the inserts so that resolver calls on MediaStore uris reach this
        // provider.
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        // Each pair is a file name and its date_added value.
        listOf("zeta.mp4" to 300, "alpha.mp4" to 100, "mid.mp4" to 200, "empty.mp4" to 400).forEach { (name, date) ->
            context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put("_data", "/sdcard/Download/$name"); put("_display_name", name); put("mime_type", "video/mp4")
                // mid.mp4 is over 2 GB.
                put("_size", when (name) { "empty.mp4" -> 0L; "mid.mp4" -> 3_000_000_000L; else -> 5_242_880L }); put("date_added", date)
            })
        }
        // Granted before launch, so the tab's first query already has the permission.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = app.launch()

        activity.findViewById<View>(R.id.download).performClick()
        // Loading is asynchronous, so this polls until the adapter holds videos; the nullable
        // chain stays false while the fragment is not yet added.
        app.awaitUntil { fragment(activity)?.downloadVideoAdapter?.videos?.isNotEmpty() == true }
        val tab = fragment(activity)!!
        fun names() = tab.downloadVideoAdapter!!.videos.map { it.fileName }
        // empty.mp4 has the newest date_added (400) but 0 bytes and is expected to be absent; the
        // rest are expected newest first: 300, 200, 100.
        assertEquals(listOf("zeta.mp4", "mid.mp4", "alpha.mp4"), names())

        // Sort A->Z in the sort sheet.
        tab.requireView().findViewById<View>(R.id.rl_sort).performClick()
        app.settle(500)
        val sheet = tab.filterDialog!!.requireView().findViewById<RecyclerView>(R.id.rcv_filter)
        // Per the comment above, row 1 of the sheet's list is the A->Z choice.
        sheet.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        app.settle(500)
        assertEquals(listOf("alpha.mp4", "mid.mp4", "zeta.mp4"), names())

        // Asserted with no settle, so the filter must apply synchronously on the text change; "MI"
        // in capitals still matches only mid.mp4.
        tab.requireView().findViewById<EditText>(R.id.edt_search).setText("MI")
        assertEquals(listOf("mid.mp4"), names())
        // Clearing the query is expected to bring back the full sorted list, so the positions
        // below refer to alpha, mid, zeta.
        tab.requireView().findViewById<EditText>(R.id.edt_search).setText("")

        // Delete alpha: confirm, then the system's delete request answers OK.
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rcv_downloaded_video)
        // findViewHolderForAdapterPosition returns null until the RecyclerView has laid out its
        // rows.
        app.settle(200)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_delete).performClick()
        tab.confirmDialog!!.findViewById<View>(R.id.btn_ok).performClick()
        // The delete request started by the tab is read back from the shadow activity; its request
        // code ties the result below to the launcher that sent it.
        val request = shadowOf(activity).lastIntentSenderRequest
        // Dispatching RESULT_OK under that code delivers the answer to the registered launcher.
        activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, null)
        app.settle(200)
        assertEquals(listOf("mid.mp4", "zeta.mp4"), names())

        // A tap on a row opens the player on that video's content address.
        val zeta = tab.downloadVideoAdapter!!.videos[1]
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, opened.component!!.className)
        assertEquals(zeta.contentUri.toString(), opened.getStringExtra("key_movie_url"))
        assertEquals("zeta.mp4", opened.getStringExtra("key_movie_name"))
        // The captured intent is replayed into a real PlayerActivity to check that the player
        // loads the same content uri.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, opened).setup()
        assertEquals(zeta.contentUri, player.get().player!!.currentMediaItem!!.localConfiguration!!.uri)
        // Releases the player activity before the test ends.
        player.pause().stop().destroy()
    }

    /**
     * Nullable because the fragment is absent until the tab's transaction has run.
     */
    private fun fragment(activity: Activity) =
        (activity as FragmentActivity).supportFragmentManager
            .findFragmentByTag(DownloadListFragment.TAG) as DownloadListFragment?
}
