/*
 * Tests the search screen opened from home's search button: keyword and empty searches, paging to
 * the end, the search history list, the genre and year filters, and the top-ranking list. Each
 * test drives SearchFragment's views and reads its adapters and sheets directly. The ranking is
 * also read straight from the backend over HTTP, so the order the server keeps can be compared
 * with the list on screen. The row helper at the end lays a RecyclerView out so that the view of a
 * given row can be clicked.
 */
package com.evveria.mainapp.main.search

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.mainapp.main.detail.DetailFragment
import com.evveria.mainapp.main.home.HomeFragment
import com.evveria.testing.AppRule
import com.evveria.testing.AppTestRunner
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Job 11: search from home's search button, history, genre / year filter, ranking and tracking. */
@RunWith(AppTestRunner::class)
class SearchTest {
    @get:Rule
    val app = AppRule()

    private fun openSearch(): SearchFragment {
        val activity = app.launch()
        activity.supportFragmentManager.findFragmentByTag(HomeFragment.TAG)!!.requireView()
            .findViewById<View>(R.id.button_search).performClick()
        // Looks the fragment up through the fragment manager and waits for isResumed, not
        // visibility as AppRule.shown does.
        app.awaitUntil { activity.supportFragmentManager.findFragmentByTag(SearchFragment.TAG)?.isResumed == true }
        app.settle()
        return activity.supportFragmentManager.findFragmentByTag(SearchFragment.TAG) as SearchFragment
    }

    /**
     * Sets the year field before the keyword each time, so a search with no year passed clears any
     * earlier year. The settle gives the request one second to answer.
     */
    private fun SearchFragment.search(keyword: String, year: String = "") {
        requireView().findViewById<EditText>(R.id.edt_year).setText(year)
        requireView().findViewById<EditText>(R.id.edt_keyword).setText(keyword)
        requireView().findViewById<View>(R.id.btn_search).performClick()
        app.settle()
    }

    /**
     * Returns the names the result adapter holds, in its order. The !! fails if the adapter has
     * not been created yet.
     */
    private fun SearchFragment.results() = movieResultAdapter!!.movies.map { it.movieName }

    /**
     * Pulls every movie_name value, in order, from the raw JSON text of search-top-ranking. A name
     * containing an escaped quote would be cut at that quote.
     */
    private fun rankingNames() = Regex("\"movie_name\":\"([^\"]+)\"")
        .findAll(URL(app.server.baseUrl + "search-top-ranking").readText()).map { it.groupValues[1] }.toList()

    @Test
    fun keywordSearchListsMatchesAndTheOpenedResultTopsTheRanking() {
        val f = openSearch()
        // The screen's ranking list shows the first five entries of the server's ranking, in the
        // same order.
        assertEquals(rankingNames().take(5), f.rankingAdapter!!.items.map { it.movieName })
        f.search("laugh")
        assertEquals(listOf("Laugh Track"), f.results())
        // An empty keyword lists everything.
        f.search("")
        // An empty keyword returns five movies.
        assertEquals(5, f.results().size)
        // Scrolled to its end, the grid asks for page 2, which the stand-in answers empty.
        f.requireView().findViewById<RecyclerView>(R.id.rcv_movie_search_result).smoothScrollBy(0, 2000)
        app.settle()
        // endReached is set once the page after the last one comes back empty.
        assertTrue(f.movieResultAdapter!!.endReached)
        f.search("laugh")
        // Opening a result shows a sheet, and its detail button opens DetailFragment.
        f.requireView().findViewById<RecyclerView>(R.id.rcv_movie_search_result).row(0).performClick()
        app.settle()
        f.movieDetailSheet!!.requireView().findViewById<View>(R.id.button_show_detail).performClick()
        app.settle()
        assertTrue(f.requireActivity().supportFragmentManager.fragments.any { it is DetailFragment && it.isVisible })
        // Opening the movie moves it to the top of the server's ranking.
        assertEquals("Laugh Track", rankingNames().first())
    }

    @Test
    fun historyRowSearchesAgainAndItsDeleteIconRemovesIt() {
        val f = openSearch()
        f.search("sky")
        f.search("Garden")
        // Clearing the keyword brings the history list back into view.
        f.requireView().findViewById<EditText>(R.id.edt_keyword).setText("")
        val history = f.requireView().findViewById<RecyclerView>(R.id.rcv_search_history)
        assertEquals(View.VISIBLE, history.visibility)
        // The history is newest first: "Garden" was searched after "sky".
        assertEquals(listOf("Garden", "sky"), f.searchHistoryAdapter!!.items.map { it.keyWord })
        // Row 1 is "sky". Searching it again moves it to the front, so the history becomes "sky",
        // "Garden".
        history.row(1).performClick()
        app.settle()
        assertEquals(listOf("Skyward Blades"), f.results())
        f.requireView().findViewById<EditText>(R.id.edt_keyword).setText("")
        // Row 1 is now "Garden", so deleting it leaves only "sky".
        history.row(1).findViewById<View>(R.id.btn_delete).performClick()
        app.settle()
        assertEquals(listOf("sky"), f.searchHistoryAdapter!!.items.map { it.keyWord })
    }

    @Test
    fun genreAndYearFilterNarrowTheResults() {
        val f = openSearch()
        f.requireView().findViewById<View>(R.id.tv_category).performClick()
        app.settle()
        // The genres in the stand-in's order: Action, Comedy, Drama, Fantasy, ...
        f.filterSheet!!.requireView().findViewById<RecyclerView>(R.id.rcv_filter).row(3).performClick()
        assertEquals("Fantasy", f.requireView().findViewById<TextView>(R.id.tv_category).text.toString())
        f.search("")
        assertEquals(listOf("Skyward Blades", "Clockwork Garden"), f.results())
        // The year filter keeps the genre and narrows Fantasy to the 2023 title.
        f.search("", year = "2023")
        assertEquals(listOf("Clockwork Garden"), f.results())
    }
}

/** The view of row [position], after laying the list out. */
fun RecyclerView.row(position: Int): View {
    // A height spec of 0 is UNSPECIFIED with size 0, so the list can measure as tall as its rows
    // need at a width of 1080.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
    layout(0, 0, 1080, measuredHeight)
    // The !! throws if the row at position still has no view holder after layout.
    return findViewHolderForAdapterPosition(position)!!.itemView
}
