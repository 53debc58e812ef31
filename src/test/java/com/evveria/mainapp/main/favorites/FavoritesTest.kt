/*
 * Exercises playlists and favorites through the UI: creating and deleting a playlist in the
 * favorites tab's sheet, and saving a home movie into a playlist from its quick view. The helpers
 * open the tab and wait for it, pick a playlist row in the tab's sheet, and read the names in the
 * favorites adapter. The second test follows the movie into the tab, into its detail and back,
 * removes it, and then asks the test server's user/favorites endpoint directly to confirm the
 * removal.
 */
package com.evveria.mainapp.main.favorites

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.detail.DetailFragment
import com.evveria.mainapp.main.home.HomeFragment
import com.evveria.mainapp.main.search.row
import com.evveria.testing.AppRule
import com.evveria.testing.AppTestRunner
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Job 10: favorites by playlist from the quick-view sheet, the FAVORITES tab, the playlist sheet. */
@RunWith(AppTestRunner::class)
class FavoritesTest {
    @get:Rule
    val app = AppRule()

    /**
     * The tab switch is asynchronous, so this waits for the fragment to be visible and settles
     * before returning it.
     */
    private fun MainActivity.openFavorites(): FavoritesFragment {
        findViewById<View>(R.id.favorites).performClick()
        app.awaitUntil { supportFragmentManager.findFragmentByTag(FavoritesFragment.TAG)?.isVisible == true }
        app.settle()
        return supportFragmentManager.findFragmentByTag(FavoritesFragment.TAG) as FavoritesFragment
    }

    /** Picks playlist row [position] in the favorites tab's sheet. */
    private fun FavoritesFragment.choosePlayList(position: Int) {
        // Opens the tab's playlist sheet, which is expected to exist afterwards as
        // playListBottomSheet.
        requireView().findViewById<View>(R.id.rl_play_list_selected).performClick()
        app.settle()
        // row comes from the search tests and yields the item view at that adapter position.
        playListBottomSheet!!.requireView().findViewById<RecyclerView>(R.id.rcv_play_list).row(position).performClick()
        app.settle()
    }

    /**
     * Reads movie names from the adapter, so it reflects the current list without needing a layout
     * pass.
     */
    private fun FavoritesFragment.shown() = favoriteAdapter!!.movies.map { it.movieName }

    @Test
    fun playListIsCreatedInTheSheetAndDeletedAfterConfirming() {
        val f = app.launch().openFavorites()
        f.requireView().findViewById<View>(R.id.rl_play_list_selected).performClick()
        app.settle()
        val sheet = f.playListBottomSheet!!
        sheet.requireView().findViewById<View>(R.id.btn_add_new_play_list).performClick()
        val dialog = sheet.createPlayListDialog!!
        // An empty name is refused and the dialog stays.
        dialog.findViewById<View>(R.id.btn_create).performClick()
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.edt_play_list).setText("Later")
        dialog.findViewById<View>(R.id.btn_create).performClick()
        app.settle()
        assertFalse(dialog.isShowing)
        // A built-in "ALL" entry leads the list, so the new "Later" sits at row 1.
        assertEquals(listOf("ALL", "Later"), sheet.adapter!!.playLists.map { it.playListName })
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rcv_play_list)
        list.row(1).findViewById<View>(R.id.btn_delete).performClick()
        // Cancel in the confirm dialog must leave both playlists, as the next size check shows.
        sheet.confirmDialog!!.findViewById<View>(R.id.btn_cancel).performClick()
        app.settle()
        assertEquals(2, sheet.adapter!!.playLists.size)
        list.row(1).findViewById<View>(R.id.btn_delete).performClick()
        // The second delete is confirmed, leaving only "ALL".
        sheet.confirmDialog!!.findViewById<View>(R.id.btn_ok).performClick()
        app.settle()
        assertEquals(listOf("ALL"), sheet.adapter!!.playLists.map { it.playListName })
    }

    @Test
    fun movieAddedToAPlayListIsListedOpensAndLeavesWhenRemoved() {
        val activity = app.launch()
        // Creates the playlist through the view model and skips the UI; the wait for two entries
        // ("ALL" plus "Later") makes sure row 1 exists before the sheet is used.
        activity.viewModel.createPlayList("Later")
        app.awaitUntil { activity.viewModel.playLists.value?.size == 2 }
        // Home's first row -> quick view -> watchlist -> the playlist "Later".
        activity.supportFragmentManager.findFragmentByTag(HomeFragment.TAG)!!.requireView()
            .findViewById<RecyclerView>(R.id.category_1_list_anime).row(0).performClick()
        app.settle()
        // Captured from the sheet's data so that later checks compare against the same movie,
        // whatever the row holds.
        val name = activity.movieDetailSheet!!.movieData!!.movieName
        activity.movieDetailSheet!!.requireView().findViewById<View>(R.id.button_add_watchlist).performClick()
        app.settle()
        // Row 1 of the activity's playlist sheet is "Later".
        activity.playListSheet!!.requireView().findViewById<RecyclerView>(R.id.rcv_play_list).row(1).performClick()
        app.settle()
        activity.movieDetailSheet!!.dismiss()

        val f = activity.openFavorites()
        // Before any pick, the tab is expected to list the movie already.
        assertEquals(listOf(name), f.shown())
        f.choosePlayList(1)
        assertEquals("Later", f.requireView().findViewById<TextView>(R.id.play_list_name).text.toString())
        assertEquals(listOf(name), f.shown())
        // The favorite opens its quick view, then its detail.
        f.requireView().findViewById<RecyclerView>(R.id.rcv_favorites).row(0).performClick()
        app.settle()
        // This reference is clicked again after the tab is reopened, so the test relies on the
        // fragment still holding the same sheet when the row is tapped a second time.
        val sheet = f.movieDetailBottomSheet!!
        sheet.requireView().findViewById<View>(R.id.button_show_detail).performClick()
        app.settle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is DetailFragment && it.isVisible })
        // Back on the tab, its watchlist button removes it.
        activity.openFavorites().requireView().findViewById<RecyclerView>(R.id.rcv_favorites).row(0).performClick()
        app.settle()
        // On a movie that is already a favorite, the watchlist button removes it.
        sheet.requireView().findViewById<View>(R.id.button_add_watchlist).performClick()
        app.settle()
        assertEquals(emptyList<String>(), f.shown())
        // Calls the test server directly with the app's own user id in the "User-id" header, so
        // the check sees the server's state rather than the adapter's.
        val favorites = URL(app.server.baseUrl + "user/favorites").openConnection()
            .apply { setRequestProperty("User-id", "user-${activity.viewModel.getSavedUserId()}") }
            .getInputStream().reader().readText()
        // The response body is the failure message, so a failing run shows what the server
        // returned.
        assertTrue(favorites, favorites.contains("\"total_items\":0"))
    }
}
