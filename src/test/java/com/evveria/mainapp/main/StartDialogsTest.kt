/*
 * Checks the dialogs MainActivity shows at start-up and the headers the app's HTTP client adds.
 * Each error case changes the server's config, or stops the server, before the activity is built,
 * then waits for noticeDialog. The OK button then finishes the app, opens a page on the server, or
 * only dismisses. The later tests cover the one-time notice, the country restriction dialog raised
 * by a download, and which requests get the cookie, Referer and User-id headers.
 */
package com.evveria.mainapp.main

import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import com.evveria.R
import com.evveria.mainapp.main.home.HomeFragment
import com.evveria.testing.AppRule
import com.evveria.testing.AppTestRunner
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.NoticeDialog

/** Jobs 3-5 and 32: the dialogs MainActivity raises at start-up, and the cookie maker's headers. */
@RunWith(AppTestRunner::class)
class StartDialogsTest {
    @get:Rule
    val app = AppRule()

    /**
     * Builds MainActivity directly and hands its controller to the rule; it returns only after
     * noticeDialog is showing.
     */
    private fun startUntilDialog(): Pair<MainActivity, android.app.Dialog> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { app.controller = it }.setup().get()
        app.awaitUntil { activity.noticeDialog?.isShowing == true }
        return activity to activity.noticeDialog!!
    }

    /**
     * Reads a TextView's text from the dialog; fails if the id is not in its layout.
     */
    private fun android.app.Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun maintenanceShowsItsMessageAndClosesTheApp() {
        // A maintenance message turns the start-up dialog into the maintenance one with that text,
        // and OK finishes the activity.
        app.server.config["maintenance_message"] = "Back at noon"
        val (activity, dialog) = startUntilDialog()
        assertEquals(activity.getString(R.string.maintenance_title), dialog.text(R.id.title))
        assertEquals("Back at noon", dialog.text(R.id.description))
        dialog.findViewById<View>(R.id.ok_button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun forcedUpdateOpensTheUpdatePage() {
        // A minimum version above the installed one forces the update dialog; OK opens the
        // server's page/update and finishes.
        app.server.config["min_app_version"] = "99.0"
        val (activity, dialog) = startUntilDialog()
        assertEquals(activity.getString(R.string.force_update_title), dialog.text(R.id.title))
        dialog.findViewById<View>(R.id.ok_button).performClick()
        assertEquals(app.server.baseUrl + "page/update", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anyOtherErrorOnlyDismisses() {
        // With the server stopped, the start-up requests fail and the generic error dialog
        // appears.
        app.server.stop()
        val (activity, dialog) = startUntilDialog()
        assertEquals(activity.getString(R.string.error_title), dialog.text(R.id.title))
        dialog.findViewById<View>(R.id.ok_button).performClick()
        // Both must be false: the dialog is closed and the activity is kept.
        assertFalse(dialog.isShowing || activity.isFinishing)
    }

    @Test
    fun noticeShowsUntilClosed() {
        val activity = app.launch()
        // The notice comes from the server's data; the title and text checked below are what the
        // server sends.
        app.awaitUntil { (ShadowDialog.getLatestDialog() as? NoticeDialog)?.isShowing == true }
        val notice = ShadowDialog.getLatestDialog() as NoticeDialog
        assertEquals("Welcome", notice.text(R.id.title))
        assertEquals("New episodes arrive every week.", notice.text(R.id.description))
        notice.findViewById<View>(R.id.button_close).performClick()
        // Closed once, the same notice stays away on the next start.
        activity.viewModel.fetchAppNotice()
        app.settle()
        // The latest dialog is still the closed notice, so isShowing being false means no new one
        // was raised.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The closed notice's id, 1, is stored under this key; -1 would mean nothing was saved.
        assertEquals(1, activity.viewModel.appPreferences.prefs.getInt("system_notice_not_show_id", -1))
    }

    @Test
    fun restrictedCountryGetsTheBuyLink() {
        val prefs = KoinJavaComponent.get(unnamed.AppPreferences::class.java).prefs
        // The country is committed before launch, so it is in place when the app starts and
        // fetches the restriction.
        prefs.edit().putString("user_country", "Restrictland").commit()
        val activity = app.launch()
        app.awaitUntil { activity.viewModel.countryRestriction.value != null }
        // Home's popular list supplies a movie to open in the quick-view sheet.
        val home = activity.supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment
        app.awaitUntil { home.homeViewModel.popularData.value != null }
        activity.showMovieDetail(home.homeViewModel.popularData.value!!.data!!.first())
        app.settle(300)
        // A download where the restriction forbids it raises the restriction dialog.
        activity.movieDetailSheet!!.requireView().findViewById<View>(R.id.button_download).performClick()
        // The dialog field is set by the click above; !! fails the test if no dialog came up.
        val dialog = activity.countryRestrictionDialog!!
        assertEquals("Streaming in your country needs a subscription.", dialog.text(R.id.description))
        dialog.findViewById<View>(R.id.ok_button).performClick()
        // OK opens the server's page/subscribe.
        assertEquals(app.server.baseUrl + "page/subscribe", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun cookieAndConfigHeadersGoToOtherHostsOnly() {
        val activity = app.launch()
        val cookieUrl = app.server.baseUrl + "cookie"
        // The cookie page is the server's base URL followed by cookie.
        assertEquals(cookieUrl, activity.viewModel.getUrlMakeCookie())
        // The hidden WebView's page sets a cookie; its client stores it.
        val webView = activity.findViewById<WebView>(R.id.webview_cookie)
        // The cookie goes into CookieManager directly, and onPageFinished is called by hand to run
        // the client's code for that URL.
        CookieManager.getInstance().setCookie(cookieUrl, "session=abc")
        shadowOf(webView).webViewClient.onPageFinished(webView, cookieUrl)
        // The network interceptor added to a copy of the app's client records each request after
        // the client's own interceptors have set their headers.
        val sent = mutableListOf<Request>()
        val client = KoinJavaComponent.get(OkHttpClient::class.java).newBuilder()
            .addNetworkInterceptor(Interceptor { sent += it.request(); it.proceed(it.request()) }).build()
        // Request 0 goes to localhost on the server's port, a host name other than the base URL's.
        client.newCall(Request.Builder().url("http://localhost:${app.server.port}/page/x").build()).execute().close()
        // Request 1 goes to the base URL itself.
        client.newCall(Request.Builder().url(app.server.baseUrl + "coin-bonus").build()).execute().close()
        // Another host that carries the base URL in its query gets no app headers.
        client.newCall(Request.Builder().url("http://localhost:${app.server.port}/page/x?next=${app.server.baseUrl}").build()).execute().close()
        // The indices follow the order of the three calls, since each execute() completes before
        // the next starts.
        assertEquals(null, sent[2].header("Authorization"))
        assertEquals("session=abc", sent[0].header("Cookie"))
        assertEquals(app.server.baseUrl, sent[0].header("Referer"))
        // The base URL gets a User-id header built from the saved id, but no cookie.
        assertEquals(null, sent[1].header("Cookie"))
        assertEquals("user-${activity.viewModel.getSavedUserId()}", sent[1].header("User-id"))
    }
}
