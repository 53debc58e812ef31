/*
 * Covers the home screen: its rows and category picker, the series browse filter with its show-all
 * screen, and the quick-view sheet with its detail, download, watchlist and recreation paths. Row
 * contents are read from each list's MovieListAdapter2 rather than from views, and asynchronous
 * loads are awaited with awaitUntil while screen changes are given time with settle. The api
 * getter fetches ApiService from Koin when it is used, so the watchlist save can be checked on the
 * service side rather than only in the UI.
 */
package com.evveria.mainapp.main.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.bottomsheet.MovieDetailBottomSheet
import com.evveria.mainapp.main.detail.DetailFragment
import com.evveria.mainapp.main.filter.FilterFragment
import com.evveria.mainapp.main.showall.ShowAllFragment
import com.evveria.testing.AppRule
import com.evveria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import unnamed.ApiService
import unnamed.MovieListAdapter2

/** Jobs 6 to 9: home's rows and picker, browse, show all, the quick-view sheet. */
@RunWith(AppTestRunner::class)
class HomeTest {
    @get:Rule
    val app = AppRule()

    /**
     * Resolved from the current Koin context on every access, so it uses whatever context is
     * active when the test reaches the check.
     */
    private val api get() = KoinContextHandler.get().get<ApiService>()

    /**
     * The !! fails at once if no fragment carries that tag.
     */
    private fun MainActivity.fragmentView(tag: String) = supportFragmentManager.findFragmentByTag(tag)!!.requireView()

    /**
     * Assumes the list's adapter is a MovieListAdapter2; any other adapter throws
     * ClassCastException.
     */
    private fun rowNames(root: View, listId: Int) =
        (root.findViewById<RecyclerView>(listId).adapter as MovieListAdapter2).movies.map { it.movieName }

    /** Taps the picker row titled [title] (the dialog's list is laid out by hand: no window in a test). */
    private fun pickCategory(activity: MainActivity, title: String) {
        val list = activity.categoryDialog!!.findViewById<RecyclerView>(R.id.rcv_movie_category)
        // measure(0, 0) passes a zero-size UNSPECIFIED spec for both sides; the layout then gives
        // a 1000 by 2000 area so that rows become child views.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.category_label) }
            .first { it.text == title }.performClick()
    }

    @Test
    fun homeShowsTheRowsAndThePickerOpensACategory() {
        val activity = app.launch()
        val home = activity.fragmentView(HomeFragment.TAG)
        // Waits for five movies in the fourth row, whose title is then expected to read "Popular".
        app.awaitUntil { rowNames(home, R.id.category_4_list_anime).size == 5 }
        assertEquals("Popular", home.findViewById<TextView>(R.id.category_4_title).text)
        assertTrue(home.findViewById<TextView>(R.id.highlight_anime_name).text.isNotEmpty())

        home.findViewById<View>(R.id.category_filter_label).performClick()
        pickCategory(activity, "Fantasy")
        app.settle(500)
        // The picked category must reach the FilterFragment that the picker opens.
        val filter = activity.supportFragmentManager.findFragmentByTag(FilterFragment.TAG) as FilterFragment
        assertEquals("Fantasy", filter.categoryName)
    }

    @Test
    fun browseFiltersByTypeAndCategoryAndShowsAll() {
        val activity = app.launch()
        activity.fragmentView(HomeFragment.TAG).findViewById<View>(R.id.series_filter).performClick()
        app.settle(500)
        val filter = activity.fragmentView(FilterFragment.TAG)
        app.awaitUntil { rowNames(filter, R.id.category_2_list_anime).isNotEmpty() }
        // Compared as sets, so the order of the three series does not matter.
        assertEquals(setOf("Skyward Blades", "Clockwork Garden", "Laugh Track"), rowNames(filter, R.id.category_2_list_anime).toSet())

        filter.findViewById<View>(R.id.category_filter_label1).performClick()
        pickCategory(activity, "Fantasy")
        // After picking "Fantasy", the series list is expected to narrow to two.
        app.awaitUntil { rowNames(filter, R.id.category_2_list_anime).size == 2 }
        // The highlight fills separately from the list, so it gets its own wait.
        app.awaitUntil { filter.findViewById<TextView>(R.id.highlight_anime_name).text.isNotEmpty() }
        // The highlight's watchlist button opens the play-list sheet.
        filter.findViewById<View>(R.id.highlight_button_add_watchlist).performClick()
        app.settle(300)
        // The fragment is fetched again by tag to reach its play-list sheet.
        assertTrue((activity.supportFragmentManager.findFragmentByTag(FilterFragment.TAG) as FilterFragment).playListSheet!!.isAdded)

        filter.findViewById<View>(R.id.category_2_btn_show_all).performClick()
        app.settle(500)
        val showAll = activity.fragmentView(ShowAllFragment.TAG)
        app.awaitUntil { rowNames(showAll, R.id.rcv_movie).isNotEmpty() }
        // Show all is expected to list the same two Fantasy series that the filtered row held.
        assertEquals(setOf("Skyward Blades", "Clockwork Garden"), rowNames(showAll, R.id.rcv_movie).toSet())
    }

    @Test
    fun quickViewSheetOpensDetailDownloadsAndSaves() {
        val activity = app.launch()
        val home = activity.fragmentView(HomeFragment.TAG)
        val row = home.findViewById<RecyclerView>(R.id.category_4_list_anime)
        app.awaitUntil { row.childCount > 0 }
        // isMovie != true also accepts null, so this picks the first entry not marked as a movie,
        // which the download step treats as a series.
        val movie = (row.adapter as MovieListAdapter2).movies.first { it.isMovie != true }

        fun openSheet(): View {
            // Uses the adapter index as a child index, which holds only while the row is
            // unscrolled and the movie's view is on screen.
            row.getChildAt((row.adapter as MovieListAdapter2).movies.indexOf(movie)).performClick()
            app.settle(300)
            return activity.movieDetailSheet!!.requireView()
        }
        val sheet = openSheet()
        assertEquals(movie.movieName, sheet.findViewById<TextView>(R.id.movie_name).text)
        sheet.findViewById<View>(R.id.button_show_detail).performClick()
        app.settle(500)
        // The detail fragment's tag is built from the movie id, so the lookup finds this movie's
        // detail and not another's.
        val detail = activity.supportFragmentManager.findFragmentByTag(DetailFragment.createTag(movie.id!!.toInt()))!!
        assertTrue(detail.isVisible)
        activity.onBackPressed()
        app.settle(500)

        // A series' download opens its detail at the download tab.
        openSheet().findViewById<View>(R.id.button_download).performClick()
        app.settle(500)
        val download = activity.supportFragmentManager.findFragmentByTag(DetailFragment.createTag(movie.id!!.toInt()))!!
        // The download path opens the same detail tag, with KEY_OPEN_DOWNLOAD_TAB set in its
        // arguments.
        assertTrue(download.requireArguments().getBoolean(DetailFragment.KEY_OPEN_DOWNLOAD_TAB))
        activity.onBackPressed()
        app.settle(500)

        // The watchlist button saves the movie to the play list picked in the play-list sheet.
        openSheet().findViewById<View>(R.id.button_add_watchlist).performClick()
        app.settle(500)
        val playLists = activity.playListSheet!!.requireView().findViewById<RecyclerView>(R.id.rcv_play_list)
        // Child 0 is the first playlist row in the sheet.
        playLists.getChildAt(0).performClick()
        // blockingFirst waits for the service's first emission, and the loop repeats until the
        // saved movie reports isFavorite.
        app.awaitUntil { api.getMovieDetail(movie.id!!.toInt()).blockingFirst()!!.isFavorite == true }

        // The sheet still on screen is rebuilt when the activity is recreated.
        assertTrue(activity.movieDetailSheet!!.isAdded)
        // recreate rebuilds the activity from saved state, and the new fragment manager is
        // expected to restore the quick-view sheet.
        val recreated = app.controller!!.recreate().get()
        assertTrue(recreated.supportFragmentManager.fragments.any { it is MovieDetailBottomSheet })
    }
}
