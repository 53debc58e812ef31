/*
 * Exercises a movie's DetailFragment end to end against the test server. It covers opening by a
 * shared link, mode switches, share, rating, follow and favorite. Playback falls back from source
 * to source until an iframe server opens IframePlayerActivity, with history written and cached
 * servers reused. Other tests cover a movie that fails to load, history in the show-all screen
 * with resume and delete, and comments with posting, like, report, local broadcast and paging. The
 * helpers open a movie and wait until its fragment has a view and episodes. Most checks then poll
 * the server's state through the fragment's own API object.
 */
package com.evveria.mainapp.main.detail

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.base.api.model.CommentData
import com.evveria.base.api.model.CommentRequest
import com.evveria.base.api.model.MovieHistoryRequest
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.editprofile.EditProfileFragment
import com.evveria.mainapp.main.ifameplayer.IframePlayerActivity
import com.evveria.mainapp.main.showall.ShowAllFragment
import com.evveria.testing.AppRule
import com.evveria.testing.AppTestRunner
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.DetailPlayerListener

/** Jobs 12-15 and 17: a movie's detail, its episodes played, its history and its comments. */
@RunWith(AppTestRunner::class)
class DetailTest {
    @get:Rule
    val app = AppRule()

    /**
     * Opens the movie through MainActivity and returns only once shown finds its fragment ready.
     */
    private fun open(activity: MainActivity, movieId: Int, isPlayingNow: Boolean): DetailFragment {
        activity.openMovie(movieId, isPlayingNow, false)
        return shown(activity, movieId)
    }

    /**
     * Waits in two steps: the fragment, found by its per-movie tag, must have a view, and then its
     * episode adapter must hold at least one item.
     */
    private fun shown(activity: MainActivity, movieId: Int): DetailFragment {
        app.awaitUntil { activity.supportFragmentManager.findFragmentByTag(DetailFragment.createTag(movieId))?.view != null }
        val fragment = activity.supportFragmentManager.findFragmentByTag(DetailFragment.createTag(movieId)) as DetailFragment
        // itemCount ?: 0 keeps the wait going while the adapter is still null.
        app.awaitUntil { (fragment.episodeListAdapter?.itemCount ?: 0) > 0 }
        return fragment
    }

    /**
     * Clicks a view in the fragment's layout by id; fails if the id is absent.
     */
    private fun click(fragment: DetailFragment, id: Int) = fragment.requireView().findViewById<View>(id).performClick()

    @Test
    fun detailShowsInfoEpisodesSuggestionsAndTakesVoteFollowAndFavorite() {
        val activity = app.launch()
        // A shared link opens the movie.
        app.controller!!.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://evveria.com/movie/1")))
        // The shared link's path, /movie/1, leads to the detail fragment for movie 1.
        val fragment = shown(activity, 1)
        val view = fragment.requireView()
        assertEquals("Skyward Blades", view.findViewById<TextView>(R.id.tv_title_movie).text.toString())
        // Movie 1 has three episodes on the server.
        assertEquals(3, fragment.episodeListAdapter!!.itemCount)
        // Download mode, then back to episode mode: the episode list shows again.
        click(fragment, R.id.btn_download_mode)
        click(fragment, R.id.btn_watch_mode)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.rcv_episode).visibility)
        // Suggestions arrive apart from the detail, so they are awaited separately.
        app.awaitUntil { (fragment.suggestAdapter?.itemCount ?: 0) > 0 }
        // This API object queries the server directly, so the checks below see what the app's own
        // requests changed.
        val api = fragment.movieViewModel.movieRepository.movieApi
        click(fragment, R.id.btn_share)
        // Share goes out as a chooser, whose wrapped intent carries the text with the movie link.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/movie/1"))

        click(fragment, R.id.btn_rate)
        fragment.ratingDialog!!.findViewById<AppCompatRatingBar>(R.id.rating_bar).rating = 1f
        fragment.ratingDialog!!.findViewById<View>(R.id.btn_submit).performClick()
        // Waits until the server's rate falls below 8.4, which the 1-star vote brings about.
        app.awaitUntil { api.getMovieDetail(1).blockingFirst()!!.rate!! < 8.4f }

        // Choosing the spinner's first entry follows the movie.
        view.findViewById<androidx.appcompat.widget.AppCompatSpinner>(R.id.follow_spinner).setSelection(0)
        app.awaitUntil { fragment.movieViewModel.followData?.isFollowing == true }

        click(fragment, R.id.icon_favorite)
        app.awaitUntil { fragment.playListSheet?.isAdded == true }
        // Choosing the first play list, ALL, marks the movie as a favorite on the server.
        fragment.playListSheet!!.adapterListener.onPlayListSelected(activity.viewModel.playLists.value!!.first())
        app.awaitUntil { api.getMovieDetail(1).blockingFirst()!!.isFavorite == true }

        // An empty detail value leaves the screen as it is.
        fragment.movieViewModel.movieDetailLiveData.value = null
        // setValue runs observers at once on the main thread, so the title can be checked straight
        // after it.
        assertEquals("Skyward Blades", view.findViewById<TextView>(R.id.tv_title_movie).text.toString())
    }

    @Test
    fun episodePlaysFallsBackThroughItsServersToTheIframePlayerAndPostsHistory() {
        val activity = app.launch()
        val fragment = open(activity, 1, false)
        val api = fragment.movieViewModel.movieRepository.movieApi
        // Clicking the first episode row starts playback of episode 1.
        fragment.requireView().findViewById<RecyclerView>(R.id.rcv_episode).getChildAt(0).performClick()
        // Episode 1's sources come decrypted through episode-data-decrypt (switch_episode_server 3);
        // the first one is handed to the player and written to the history.
        app.awaitUntil { api.getMovieHistory(1).blockingFirst().historyData?.episodeId == 101 }
        // The history holds the single source of episode 101, its FHD file.
        val history = api.getMovieHistory(1).blockingFirst().historyData!!
        assertTrue(history.episodePlayUrl!!.single().url!!.endsWith("/media/101/FHD.mp4"))
        // A source that fails to parse is loaded again from the same address as another type.
        val url = fragment.currentUrl!!
        // Loads the current URL again, so the failure below applies to it.
        fragment.initExoPlayer(url, false, false)
        val parseError = ParserException.createForMalformedContainer("bad", null)
        // A malformed-container error counts as a parsing error, so the same URL is retried as
        // another media type.
        DetailPlayerListener(fragment).onPlayerError(PlaybackException("Source error", parseError, PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED))
        assertEquals(url, fragment.currentUrl)
        // triedMediaTypes maps each type to whether it was tried; two true entries follow the
        // retry.
        assertEquals(2, fragment.triedMediaTypes.count { it.value })
        // The switch-server button opens a dialog that lists every server of the episode.
        fragment.videoPlayerView!!.findViewById<View>(R.id.exo_switch_server).performClick()
        assertTrue(fragment.chooseServerDialog!!.isShowing)
        assertEquals(fragment.movieViewModel.serverList!!.size, fragment.serverAdapter!!.itemCount)
        // The stand-in's media can't be decoded here: each failure moves on to the next server,
        // the last one an iframe server.
        val error = PlaybackException("failed", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED)
        // Each poll that has not yet reached an /embed/ URL reports one more I/O failure and
        // returns false, so the loop moves one server per poll until the iframe server is current.
        app.awaitUntil {
            fragment.currentUrl?.contains("/embed/") == true || false.also { DetailPlayerListener(fragment).onPlayerError(error) }
        }
        val started = shadowOf(activity).nextStartedActivity
        // Reaching the iframe server starts IframePlayerActivity with the embed URL.
        assertEquals(IframePlayerActivity::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra(DetailFragment.KEY_MOVIE_URL)!!.endsWith("/embed/101"))
        // The iframe player loads it; back asks first, OK closes.
        val iframe = Robolectric.buildActivity(IframePlayerActivity::class.java, started).setup().get()
        // The WebView loads exactly the fragment's current URL.
        assertEquals(fragment.currentUrl, shadowOf(iframe.findViewById<WebView>(R.id.webview_video)).lastLoadedUrl)
        // Back shows a confirm dialog instead of leaving; OK there finishes the activity.
        iframe.onBackPressed()
        iframe.confirmDialog!!.findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(iframe.isFinishing)

        // The last episode, then again within the cache's lifetime: the same servers, none twice.
        val last = { fragment.requireView().findViewById<RecyclerView>(R.id.rcv_episode).getChildAt(2) }
        // The third row is episode 103.
        last().performClick()
        // Waits until the cache holds episode 103 and every server URL is for 103, so no server of
        // episode 101 is left.
        app.awaitUntil {
            fragment.movieViewModel.episodeCaches.any { it.episodeId == 103 } &&
                fragment.movieViewModel.serverList!!.all { "/103" in it.url.orEmpty() }
        }
        val servers = fragment.movieViewModel.serverList!!.map { it.url }
        // A second click within the cache's lifetime must give the same list, in the same order
        // and with nothing added twice.
        last().performClick()
        app.settle(500)
        assertEquals(servers, fragment.movieViewModel.serverList!!.map { it.url })
    }

    @Test
    fun aMovieThatFailsToLoadShowsItsErrorAndOkLeaves() {
        val activity = app.launch()
        // Movie 999 fails to load: the fragment's detail dialog shows the error, and OK removes
        // the fragment.
        activity.openMovie(999, false, false)
        // A lambda, since the fragment may not exist yet and is looked up again on each poll.
        val fragment = { activity.supportFragmentManager.findFragmentByTag(DetailFragment.createTag(999)) as DetailFragment? }
        app.awaitUntil { fragment()?.detailDialog?.isShowing == true }
        fragment()!!.detailDialog!!.findViewById<View>(R.id.ok_button).performClick()
        app.awaitUntil { fragment() == null }
    }

    @Test
    fun watchHistoryListsInShowAllResumesAndDeletes() {
        val activity = app.launch()
        val api = activity.viewModel.movieRepository.movieApi
        // Writes a history entry straight to the server; its 42 000 and 102 are checked below as
        // the resume position and the episode id.
        api.postMovieHistory(1, MovieHistoryRequest("2", 42_000L, 2, 3, 100_000L, null, 102)).blockingFirst()
        // The third category's show-all button opens the watch history list.
        activity.findViewById<View>(R.id.category_3_btn_show_all).performClick()
        val showAll = { activity.supportFragmentManager.findFragmentByTag(ShowAllFragment.TAG) as ShowAllFragment? }
        app.awaitUntil { showAll()?.movieHistoryAdapter?.itemCount == 1 }
        // Looked up again on each call, so it reads the current row after navigation.
        val card = { showAll()!!.requireView().findViewById<RecyclerView>(R.id.rcv_movie).getChildAt(0) }
        // Play resumes episode 102 in the detail fragment.
        card().findViewById<View>(R.id.button_play).performClick()
        val fragment = shown(activity, 1)
        app.awaitUntil { fragment.player != null && fragment.movieViewModel.currentEpisode?.id == 102 }
        DetailPlayerListener(fragment).onPlaybackStateChanged(Player.STATE_READY)
        // After the ready state is reported, the player sits at the saved 42 000 ms.
        assertEquals(42_000L, fragment.player!!.currentPosition)

        activity.onBackPressed()
        app.awaitUntil { showAll()!!.isVisible }
        // More opens a child fragment in show-all whose delete button removes the history.
        card().findViewById<View>(R.id.button_more).performClick()
        app.awaitUntil { showAll()!!.childFragmentManager.fragments.firstOrNull()?.view != null }
        showAll()!!.childFragmentManager.fragments[0].requireView().findViewById<View>(R.id.button_delete_history).performClick()
        // The server's history for movie 1 empties, and the list follows it down to zero items.
        app.awaitUntil { api.getMovieHistory(1).blockingFirst().historyData == null }
        assertEquals(0, showAll()!!.movieHistoryAdapter!!.itemCount)
    }

    @Test
    fun commentsPostLikeReportAndTakeBroadcasts() {
        val activity = app.launch()
        val fragment = open(activity, 1, false)
        val view = fragment.requireView()
        // With an empty comment box, send does nothing, not even raise the set-name dialog.
        click(fragment, R.id.btn_send_comment)
        assertNull(fragment.setUserNameDialog)
        // No name yet: the set-name dialog leads to the profile editor, then the post goes out.
        view.findViewById<EditText>(R.id.edt_comment).setText("Great\nshow now")
        // With text but no user name, send raises the set-name dialog, and its OK opens the
        // profile editor.
        click(fragment, R.id.btn_send_comment)
        fragment.setUserNameDialog!!.findViewById<View>(R.id.ok_button).performClick()
        val edit = { activity.supportFragmentManager.findFragmentByTag(EditProfileFragment.TAG)?.view }
        app.awaitUntil { edit() != null }
        edit()!!.findViewById<EditText>(R.id.edt_user_name).setText("Tester")
        edit()!!.findViewById<View>(R.id.button_update).performClick()
        // The name is saved before the confirmation dialog is closed and the detail comes back.
        app.awaitUntil { activity.viewModel.getUserName() == "Tester" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        app.awaitUntil { fragment.isVisible }
        // Sending again posts the comment, now under the new name.
        click(fragment, R.id.btn_send_comment)
        app.awaitUntil { fragment.commentAdapter!!.itemCount == 1 }
        val comment = fragment.commentAdapter!!.comments[0]
        assertEquals("Tester", comment.username)
        app.settle(200)
        val row = view.findViewById<RecyclerView>(R.id.rcv_comments).getChildAt(0)
        // The row keeps the newline and adds a trailing space to the comment text.
        assertEquals("Great\nshow now ", row.findViewById<TextView>(R.id.comment).text.toString())
        // The box is cleared after a successful post.
        assertEquals("", view.findViewById<EditText>(R.id.edt_comment).text.toString())

        // Like and report go through the fragment's own callbacks; report asks first.
        fragment.onLike(comment)
        fragment.onReport(comment)
        fragment.reportCommentDialog!!.findViewById<View>(R.id.btn_ok).performClick()
        val api = fragment.movieViewModel.movieRepository.movieApi
        // Waits for the server to count one like and mark the comment as reported.
        app.awaitUntil {
            api.getMovieComments(1, fragment.movieViewModel.getUserId(), 1, 20).blockingFirst().comments!!.single()
                .let { it.totalLike == 1 && it.isReport == true }
        }
        // A refresh brings the reported flag back from the server into the list.
        click(fragment, R.id.btn_refresh_comment)
        app.awaitUntil { fragment.commentAdapter!!.comments.firstOrNull()?.isReport == true }

        // sendBroadcastSync: LocalBroadcastManager's singleton keeps the first test's main looper.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(
            Intent(DetailFragment.ACTION_NEW_COMMENT)
                .putExtra(DetailFragment.EXTRA_COMMENT, CommentData(99L, "Other", null, null, "Hi", "", 0, 0, false, false))
        )
        // The broadcast comment is put at the top of the list.
        assertEquals(99L, fragment.commentAdapter!!.comments[0].id)

        // Twenty newer comments push a listed one to page 2; after a refresh it comes with that page.
        fun post(text: String) = api.postMovieComment(1, CommentRequest(fragment.movieViewModel.getUserId(), "Other", null, null, text)).blockingFirst()
        // first is posted and then loaded, so it is on the first page.
        post("first")
        click(fragment, R.id.btn_refresh_comment)
        app.awaitUntil { fragment.commentAdapter!!.comments.any { it.comment == "first" } }
        (1..20).forEach { post("newer $it") }
        // After 20 newer posts, a refresh shows a page of 20, the page size the API call above
        // also asks for.
        click(fragment, R.id.btn_refresh_comment)
        app.awaitUntil { fragment.commentAdapter!!.itemCount == 20 }
        // Load more adds page 2: 22 = 20 + Tester's comment and first, the two oldest on the
        // server.
        click(fragment, R.id.btn_load_more_comment)
        app.awaitUntil { fragment.commentAdapter!!.itemCount == 22 }
    }
}
