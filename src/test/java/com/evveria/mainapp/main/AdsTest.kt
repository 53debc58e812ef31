/*
 * Runs the app against AppRule's server to check ad handling. The start-up config initialises each
 * ad manager. Banner slots on four screens stay visible but empty when nothing fills. Removing ads
 * on the server drops the activity's ad manager and hides every banner. A network that does not
 * fill is retried after delays that grow up to a cap. Earned currency from the listener reaches
 * the user's coins on the server. Each test launches the app, then polls with awaitUntil until the
 * asynchronous work has landed.
 */
package com.evveria.mainapp.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import backend.User
import com.evveria.R
import com.evveria.mainapp.main.detail.DetailFragment
import com.evveria.mainapp.main.download.DownloadListFragment
import com.evveria.mainapp.main.favorites.FavoritesFragment
import com.evveria.mainapp.main.filter.FilterFragment
import com.evveria.mainapp.main.home.HomeFragment
import com.evveria.testing.AppRule
import com.evveria.testing.AppTestRunner
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import unnamed.TapjoyEarnedCurrencyListener

/** Job 30: ads on the SDK stand-ins (which never fill), remove ads, Tapjoy earned currency. */
@RunWith(AppTestRunner::class)
class AdsTest {
    /**
     * AppRule supplies the server, launch, settle, awaitUntil and the activity controller used by
     * every test here.
     */
    @get:Rule
    val app = AppRule()

    /** The stand-in's only user (it keeps its users to itself, and no request sets remove-ads). */
    @Suppress("UNCHECKED_CAST")
    private fun user() = app.server.state.javaClass.getDeclaredField("users").apply { isAccessible = true }
        .get(app.server.state).let { it as Map<Int, User> }.values.single()

    /** Opens home's browse button and the two other tabs; returns the four screens with a banner slot. */
    private fun openScreens(activity: MainActivity): List<Fragment> {
        // Each click opens a screen; settling after it lets that screen's fragment be added before
        // the next click.
        for (button in listOf(R.id.movie_filter, R.id.favorites, R.id.download)) {
            activity.findViewById<View>(button).performClick()
            app.settle()
        }
        // single() fails the test if a screen type is missing or present twice; the order matches
        // the destructuring in the first test.
        val fragments = activity.supportFragmentManager.fragments
        return listOf(HomeFragment::class, FilterFragment::class, FavoritesFragment::class, DownloadListFragment::class)
            .map { type -> fragments.single { type.isInstance(it) } }
    }

    /**
     * Every screen returned by openScreens is expected to carry this banner container id in its
     * layout.
     */
    private fun Fragment.banner() = requireView().findViewById<ViewGroup>(R.id.banner_ad_container)

    @Test
    fun adConfigStartsEachManagerAndUnfilledAdsLetMoviesAndLinksOpen() {
        val activity = app.launch()
        val viewModel = activity.viewModel
        // Waits for two of the initialised flags; the third is then read directly, without
        // waiting.
        app.awaitUntil { viewModel.unityInitialized.value == true && viewModel.tapjoyInitialized.value == true }
        assertNotNull(activity.adManager)
        assertEquals(true, viewModel.ironSourceInitialized.value)
        // Destructures in the order openScreens returns: home, filter, favorites, downloads.
        val (home, filter, favorites, downloads) = openScreens(activity)
        assertNotNull((home as HomeFragment).bannerAdManager)
        assertNotNull((filter as FilterFragment).bannerAd)
        assertNotNull((favorites as FavoritesFragment).bannerAdManager)
        assertNotNull((downloads as DownloadListFragment).bannerAdManager)
        // Nothing fills: each slot shows and stays empty.
        for (screen in listOf(home, filter, favorites, downloads)) {
            // A slot stays VISIBLE with no children: nothing filled it, yet it was not hidden.
            assertEquals(View.VISIBLE, screen.banner().visibility)
            assertEquals(0, screen.banner().childCount)
        }

        // With no ad filled, opening a movie still reaches the detail fragment, found by its tag
        // for id 1.
        activity.openMovie(1, false, false)
        app.settle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(DetailFragment.createTag(1)))
        // A link opens outside the app as an ACTION_VIEW intent carrying the same URL.
        activity.openUrl("https://example.org/page")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.org/page", started.dataString)
    }

    @Test
    fun adsRemovedOnTheServerHideEveryBannerAndStopInterstitials() {
        val activity = app.launch()
        app.awaitUntil { activity.adManager != null }
        val screens = openScreens(activity)
        // Sets the flag on the server's user record; the app learns of it only on its next check.
        user().removeAds = true
        // Back in the app, check-remove-ads answers removed.
        app.controller!!.pause().resume()
        app.awaitUntil { activity.viewModel.isAdRemoved.value == true }
        // Once the view model reports removal, the activity's ad manager is null.
        assertNull(activity.adManager)
        // Hidden means GONE or INVISIBLE; the check only rules out VISIBLE.
        for (screen in screens) assertNotEquals(View.VISIBLE, screen.banner().visibility)
    }

    @Test
    fun aNetworkThatDoesNotFillIsRetriedAfterGrowingDelays() {
        val activity = app.launch()
        app.awaitUntil { activity.adManager != null }
        val manager = activity.adManager!!
        // The first unfilled attempt leaves the delay at 10 000 ms.
        app.awaitUntil { manager.unityRetryDelay == 10_000L }
        // Each pass fires one retry and the delay grows by 10 s up to a 30 s cap: 10 s, then 20 s,
        // 30 s and 30 s again.
        for (next in listOf(20_000L, 30_000L, 30_000L)) {
            // The delay is read before idling, so the clock advances exactly to the pending retry.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(manager.unityRetryDelay))
            assertEquals(next, manager.unityRetryDelay)
        }
    }

    @Test
    fun tapjoyEarnedCurrencyBecomesCoinsOnTheServer() {
        app.launch()
        // Baseline read after launch; the wait below passes only when exactly 25 has been added on
        // top of it.
        val coins = user().coins
        // Calls the listener directly with the currency name and an amount of 25.
        TapjoyEarnedCurrencyListener.onEarnedCurrency("coins", 25)
        app.awaitUntil { user().coins == coins + 25 }
    }
}
