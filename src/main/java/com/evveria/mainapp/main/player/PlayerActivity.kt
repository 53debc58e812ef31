/*
 * Plays a video whose address and titles come from the intent extras, either in a fullscreen
 * ExoPlayer or on a Google Cast receiver when a cast session is connected. onCreate builds the
 * player with a media source chosen by stream type and attaches the on-screen control listeners.
 * The fields castMode and playbackState are shared state: togglePlayback and onPause read them,
 * and the session listener writes them. onResume registers the cast listeners and onPause removes
 * them, so session callbacks arrive only between those two calls. When a session starts or
 * resumes, the local player is paused and its position is passed to the receiver together with the
 * description from buildMediaInfo.
 */
package com.evveria.mainapp.main.player

import android.app.Dialog
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.images.WebImage
import com.tapjoy.Tapjoy
import unnamed.CancelClickListener
import unnamed.CastActionAdapter
import unnamed.CastActionListener
import unnamed.CastActionModel
import unnamed.CastManager
import unnamed.CastStateListenerImpl
import unnamed.ActionType
import unnamed.BackClickListener
import unnamed.DataSourceProvider
import unnamed.LockScreenClickListener
import unnamed.OkClickListener
import unnamed.PauseClickListener
import unnamed.PlayClickListener
import unnamed.PlayerListener
import unnamed.PlayerOrientationClickListener
import unnamed.PlayerResizeClickListener
import unnamed.PlayerShowControlsTask
import unnamed.PlayerViewModel
import unnamed.PlaybackState
import unnamed.RemoteCallback
import unnamed.PlayerRotationLockClickListener
import unnamed.SpeedAdapter
import unnamed.SpeedSelectedListener
import unnamed.StorageLocation
import unnamed.StreamType
import unnamed.VolumeClickListener
import unnamed.VolumeSeekListener
import unnamed.getViewModel
import unnamed.gone
import unnamed.visible
import unnamed.visibleOrGone

class PlayerActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    var audioManager: AudioManager? = null
    /**
     * Stays null when the movie URL is blank and is set back to null in onDestroy, so every use
     * goes through a safe call and does nothing in those cases.
     */
    var player: ExoPlayer? = null
    /**
     * Built on the first back press and reused for every later one.
     */
    var confirmDialog: Dialog? = null
    var castContext: CastContext? = null
    /**
     * Replaced in onCreate, onResume and switchToRemote, and cleared in onPause, so it is null
     * whenever the activity is not in the foreground.
     */
    var castSession: CastSession? = null
    /**
     * Created on first access with no locking, which holds up only because every access here runs
     * on the main thread.
     */
    val viewModel: PlayerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(PlayerViewModel::class, null, null)
    }
    /**
     * The task it posts is cleared in onDestroy.
     */
    private val handler = Handler()

    /**
     * Starts as IDLE; togglePlayback branches on it, and switchToLocal sets it to PAUSED.
     */
    var playbackState: PlaybackState = PlaybackState.IDLE

    /**
     * Decides whether togglePlayback drives ExoPlayer (LOCAL) or opens the cast action dialog
     * (REMOTE).
     */
    var castMode: StorageLocation = StorageLocation.LOCAL
    /**
     * Added in onResume and removed in onPause, paired with sessionListener.
     */
    var castStateListener: CastStateListener = CastStateListenerImpl(this)
    /**
     * Describes the intent's video for the cast receiver. Missing title extras become empty
     * strings, and the thumbnail is added only when its extra is present. The content type follows
     * detectStreamType: DASH gives application/dash+xml, HLS gives application/x-mpegurl, and
     * every other type falls back to video/mp4.
     */
    fun buildMediaInfo(): MediaInfo {
        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)

        movieMetadata.putString(
            MediaMetadata.KEY_SUBTITLE,
            intent.getStringExtra("key_episode_name") ?: ""
        )
        movieMetadata.putString(MediaMetadata.KEY_TITLE, intent.getStringExtra("key_movie_name") ?: "")
        intent.getStringExtra("key_thumbnail_url")?.let {
            movieMetadata.addImage(WebImage(Uri.parse(it)))
            movieMetadata.addImage(WebImage(Uri.parse(it)))
        }
        val url = intent.getStringExtra("key_movie_url") ?: ""
        val mediaType = when (viewModel.detectStreamType(url)) {
            StreamType.DASH -> {
                "application/dash+xml"
            }
            StreamType.HLS -> {
                "application/x-mpegurl"
            }
            else -> {
                "video/mp4"
            }
        }
        val builder =
            MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(mediaType)
                .setMetadata(movieMetadata)
        // ExoPlayer reports a negative duration while the length is unknown, so the duration is
        // sent only once it is positive; otherwise the receiver works it out from the stream.
        player?.let {
            if (it.duration > 0) {
                builder.setStreamDuration(it.duration)
            }
        }

        return builder.build()
    }

    /**
     * Maps the cast session lifecycle onto castMode. A session that starts or resumes switches to
     * REMOTE. A session that ends, fails to start or fails to resume switches to LOCAL. The
     * starting, ending, resuming and suspended callbacks change no state.
     */
    private val sessionListener = object : SessionManagerListener<CastSession> {
        override fun onSessionEnded(session: CastSession, error: Int) {
            "sessionManagerListener - onSessionEnded: $error"
            switchToLocal()
        }

        override fun onSessionEnding(session: CastSession) {

        }

        override fun onSessionResumeFailed(session: CastSession, error: Int) {
            "sessionManagerListener - onSessionResumeFailed: $error"
            switchToLocal()
        }

        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
            "sessionManagerListener - onSessionResumed: $wasSuspended"
            switchToRemote(session)
        }

        override fun onSessionResuming(session: CastSession, sessionId: String) {
            "sessionManagerListener - onSessionResuming: $sessionId"
        }

        override fun onSessionStartFailed(session: CastSession, error: Int) {
            "sessionManagerListener - onSessionStartFailed: $error"
            switchToLocal()
        }

        override fun onSessionStarted(session: CastSession, sessionId: String) {
            "sessionManagerListener - onSessionStarted: $sessionId"
            switchToRemote(session)
        }

        override fun onSessionStarting(session: CastSession) {

        }

        override fun onSessionSuspended(session: CastSession, reason: Int) {
            "sessionManagerListener - onSessionSuspended: $reason"
        }

        // The order matters: the local player is paused before its position is read, and that
        // position becomes the receiver's start time. For example, local playback at 95000 ms
        // loads on the receiver with autoplay from 95000 ms. If the session has no
        // remoteMediaClient, the mode still becomes REMOTE but nothing is loaded.
        private fun switchToRemote(session: CastSession) {
            "onApplicationConnected: $playbackState"
            castSession = session
            castMode = StorageLocation.REMOTE
            player?.playWhenReady = false
            val position = player?.currentPosition ?: 0L
            castSession?.remoteMediaClient?.let { client ->
                client.registerCallback(RemoteCallback(this@PlayerActivity, client))
                client.load(
                    MediaLoadRequestData.Builder()
                        .setMediaInfo(buildMediaInfo())
                        .setAutoplay(true)
                        .setCurrentTime(position).build()
                )
            }
        }

        // Does not restart the local player, which switchToRemote paused. The state becomes
        // PAUSED, so the next togglePlayback in LOCAL mode flips playWhenReady back on.
        private fun switchToLocal() {
            playbackState = PlaybackState.PAUSED
            castMode = StorageLocation.LOCAL
        }
    }

    /**
     * super is not called, so Back never closes the screen directly; it only shows the
     * confirmation dialog, and what happens next is left to the listeners on its cancel and OK
     * buttons.
     */
    override fun onBackPressed() {
        if (confirmDialog == null) {
            confirmDialog = Dialog(this).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                setContentView(R.layout.dialog_confirm)
                findViewById<TextView>(R.id.title)?.setText(getString(R.string.confirm_title))
                findViewById<TextView>(R.id.description)?.setText(getString(R.string.confirm_out_description))

                findViewById<TextView>(R.id.btn_cancel)?.setOnClickListener(CancelClickListener(this@PlayerActivity))
                findViewById<TextView>(R.id.btn_ok)?.setOnClickListener(OkClickListener(this@PlayerActivity))
            }
        }
        confirmDialog?.show()
    }

    /**
     * requestWindowFeature has to run before setContentView, because Android rejects window
     * features requested after content is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_player)
        // CastContext.getSharedInstance can throw, for example when Play services or the cast
        // options are unavailable. In that case castContext stays null, every later cast call
        // becomes a no-op and castMode keeps its LOCAL default.
        try {
            castContext = CastContext.getSharedInstance(this)
            castSession = castContext?.sessionManager?.currentCastSession
            // Picks REMOTE when a session is already connected as the screen opens.
            castMode = if (castSession?.isConnected == true) {
                StorageLocation.REMOTE
            } else {
                StorageLocation.LOCAL
            }
            playbackState = PlaybackState.IDLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
        intent.getBooleanExtra("key_should_show_introductory", false)
        val resizeParams = findViewById<PlayerView>(R.id.exo_player).layoutParams as ConstraintLayout.LayoutParams
        resizeParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        resizeParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        findViewById<PlayerView>(R.id.exo_player).findViewById<ImageView>(R.id.btn_volume).setOnClickListener(
            VolumeClickListener(this)
        )
        findViewById<PlayerView>(R.id.exo_player).findViewById<ImageView>(R.id.exo_fullscreen_button).setOnClickListener(
            PlayerResizeClickListener(this)
        )
        findViewById<PlayerView>(R.id.exo_player).findViewById<SeekBar>(R.id.seekbar_change_volume).setOnSeekBarChangeListener(
            VolumeSeekListener(this)
        )
        findViewById<PlayerView>(R.id.exo_player).findViewById<ImageButton>(R.id.btn_exo_play).setOnClickListener(
            PlayClickListener(this)
        )
        findViewById<PlayerView>(R.id.exo_player).findViewById<ImageButton>(R.id.btn_exo_pause).setOnClickListener(
            PauseClickListener(
                this
            )
        )
        // In REMOTE mode the local player does not autoplay (see the playWhenReady line below), so
        // the play button is shown instead of the pause button.
        if (castMode == StorageLocation.REMOTE) {
            findViewById<PlayerView>(R.id.exo_player).findViewById<ImageButton>(R.id.btn_exo_play).visible()
            findViewById<PlayerView>(R.id.exo_player).findViewById<ImageButton>(R.id.btn_exo_pause).gone()
        }
        findViewById<PlayerView>(R.id.exo_player).findViewById<ImageView>(R.id.btn_back).setOnClickListener(
            BackClickListener(
                this
            )
        )
        findViewById<ImageView>(R.id.btn_switch_full_screen).setOnClickListener(
            PlayerOrientationClickListener(
                this
            )
        )
        findViewById<PlayerView>(R.id.exo_player).findViewById<LinearLayout>(R.id.btn_lock_screen).setOnClickListener(
            LockScreenClickListener(
                this
            )
        )
        findViewById<PlayerView>(R.id.exo_player).findViewById<LinearLayout>(R.id.btn_lock_rotation).setOnClickListener(
            PlayerRotationLockClickListener(
                this
            )
        )
        val adapter = SpeedAdapter(this)
        findViewById<PlayerView>(R.id.exo_player).findViewById<AppCompatSpinner>(R.id.speed_spinner).adapter = adapter
        // Preselects the adapter's third entry; which speed that is depends on SpeedAdapter.
        findViewById<PlayerView>(R.id.exo_player).findViewById<AppCompatSpinner>(R.id.speed_spinner).setSelection(2)
        findViewById<PlayerView>(R.id.exo_player).findViewById<AppCompatSpinner>(R.id.speed_spinner).onItemSelectedListener =
            SpeedSelectedListener(
                this
            )

        val movieUrl = intent.getStringExtra("key_movie_url")
        // A missing or blank URL only shows the error text. No player is built, so player stays
        // null and the playback controls have nothing to act on.
        if (movieUrl.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_error_load_video).visibleOrGone(true)
        } else {
            findViewById<PlayerView>(R.id.exo_player).findViewById<TextView>(R.id.player_title).text =
                intent.getStringExtra("key_movie_name") ?: ""
            // One cache-backed factory feeds both the default source factory and the per-type
            // factories below, so all stream types share the same cache and user agent.
            val dataSourceFactory = DataSourceProvider.getCacheDataSourceFactory(
                this,
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.121 Safari/537.36"
            )
            // Seek back and seek forward each move by 10000 ms, which is 10 seconds.
            player =
                ExoPlayer.Builder(this).setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
                    .setSeekBackIncrementMs(10000).setSeekForwardIncrementMs(10000).build()
            findViewById<PlayerView>(R.id.exo_player).player = player
            // Autoplays only in LOCAL mode; in REMOTE mode the player is still prepared but stays
            // paused.
            player?.playWhenReady = castMode == StorageLocation.LOCAL
            player?.addListener(PlayerListener(this))
            // Uses the same detection as buildMediaInfo, so the local source type and the MIME
            // type sent to the cast receiver agree.
            val type = viewModel.detectStreamType(movieUrl)
            val mediaItem = MediaItem.fromUri(Uri.parse(movieUrl))
            "initExoPlayer: media type: $type"
            when (type) {
                StreamType.DASH -> {
                    val dashMediaSource =
                        DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
                    player?.setMediaSource(dashMediaSource)
                    player?.prepare()
                }
                StreamType.HLS -> {
                    // Chunkless preparation lets HLS prepare from the playlist information without
                    // first downloading media segments, which shortens startup.
                    val hlsMediaSource = HlsMediaSource.Factory(dataSourceFactory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(mediaItem)
                    player?.setMediaSource(hlsMediaSource)
                    player?.prepare()
                }
                else -> {
                    val defaultSource =
                        ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
                    player?.setMediaSource(defaultSource)
                    player?.prepare()
                }
            }
        }

        // Runs PlayerShowControlsTask once after 10 * 60 * 1000 = 600000 ms, which is ten minutes;
        // onDestroy removes it if it is still pending.
        handler.postDelayed(PlayerShowControlsTask(this), 10 * 60 * 1000L)
        // Only a true value shows the controller; false leaves the controller's visibility as it
        // is.
        viewModel.controlsState.observe(this) { show ->
            if (show) findViewById<PlayerView>(R.id.exo_player).showController()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The immersive flags are applied again each time focus returns, because the system bars
        // can come back after a dialog or an app switch.
        if (hasFocus) {
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released and then nulled, so safe calls made after destruction skip it.
        // Removing the handler's callbacks keeps the delayed task from running against a destroyed
        // activity.
        player?.release()
        player = null
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Only local playback is paused; a receiver in REMOTE mode keeps playing.
        if (castMode == StorageLocation.LOCAL) {
            player?.playWhenReady = false
        }
        castContext?.removeCastStateListener(castStateListener)
        castContext?.sessionManager?.removeSessionManagerListener(
            sessionListener,
            CastSession::class.java
        )
        // With castSession null, togglePlayback in REMOTE mode does nothing until onResume fetches
        // the session again.
        castSession = null
    }

    override fun onResume() {
        // Re-registers the listeners and fetches the current session but does not recompute
        // castMode; only the session listener changes castMode after onCreate.
        super.onResume()
        castContext?.addCastStateListener(castStateListener)
        castContext?.sessionManager?.addSessionManagerListener(
            sessionListener,
            CastSession::class.java
        )
        castSession = castContext?.sessionManager?.currentCastSession
    }

    override fun onStart() {
        super.onStart()
        Tapjoy.onActivityStart(this)
    }

    override fun onStop() {
        // Tapjoy is told about the stop before super.onStop runs, which mirrors onStart, where it
        // is told after super.onStart.
        Tapjoy.onActivityStop(this)
        super.onStop()
    }

    /**
     * In LOCAL mode, IDLE, PLAYING and PAUSED flip playWhenReady and swap the two buttons. For
     * example, if playWhenReady is true, the new value is false, so the player pauses, the play
     * button shows and the pause button hides. ENDED restarts the video from position 0, and any
     * other state is ignored. In REMOTE mode it opens a cast action dialog instead of toggling
     * playback.
     */
    fun togglePlayback() {
        when (castMode) {
            StorageLocation.LOCAL -> when (playbackState) {
                PlaybackState.IDLE,
                PlaybackState.PLAYING,
                PlaybackState.PAUSED
                -> {
                    val togglePlayer = player?.playWhenReady != true
                    player?.playWhenReady = togglePlayer
                    findViewById<PlayerView>(R.id.exo_player).findViewById<ImageButton>(R.id.btn_exo_play).visibleOrGone(!togglePlayer)
                    findViewById<PlayerView>(R.id.exo_player).findViewById<ImageButton>(R.id.btn_exo_pause).visibleOrGone(togglePlayer)
                }
                PlaybackState.ENDED
                -> {
                    findViewById<PlayerView>(R.id.exo_player).findViewById<ImageButton>(R.id.btn_exo_play).gone()
                    findViewById<PlayerView>(R.id.exo_player).findViewById<ImageButton>(R.id.btn_exo_pause).visible()
                    player?.seekTo(0L)
                    player?.playWhenReady = true
                }
                else -> {
                }
            }
            // A REMOTE mode with no connected session does nothing.
            StorageLocation.REMOTE
            -> if (castSession?.isConnected == true) {
                if (castSession?.isConnected == true) {
                    castSession?.remoteMediaClient?.let { client ->

                        val castManager = CastManager.getInstance(this)

                        // A new dialog is built on every call; nothing here keeps a reference to
                        // it.
                        val castActionDialog = Dialog(this)
                        castActionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        castActionDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                        castActionDialog.setContentView(R.layout.dialog_cast_action)

                        castActionDialog.findViewById<RecyclerView>(R.id.rcv_cast_action).layoutManager = LinearLayoutManager(this)
                        castActionDialog.findViewById<RecyclerView>(R.id.rcv_cast_action).addItemDecoration(
                            DividerItemDecoration(
                                this,
                                RecyclerView.VERTICAL
                            )
                        )

                        val adapter = CastActionAdapter(this)
                        // CAST_NEXT is offered only when the queue has entries. For example, a
                        // queue size of 0 gives three actions (cast now, add to queue, play on
                        // phone), while a size of 3 with queueEmpty false gives four.
                        adapter.items = if (castManager.queueEmpty || castManager.queueSize == 0) mutableListOf(
                            CastActionModel(getString(R.string.cast_now_item), ActionType.CAST_NOW),
                            CastActionModel(
                                getString(R.string.add_to_queue_item),
                                ActionType.ADD_TO_QUEUE
                            ),
                            CastActionModel(
                                getString(R.string.play_on_phone_item),
                                ActionType.PLAY_ON_PHONE
                            )
                        ) else mutableListOf(
                            CastActionModel(getString(R.string.cast_now_item), ActionType.CAST_NOW),
                            CastActionModel(getString(R.string.cast_next_item), ActionType.CAST_NEXT),
                            CastActionModel(
                                getString(R.string.add_to_queue_item),
                                ActionType.ADD_TO_QUEUE
                            ),
                            CastActionModel(
                                getString(R.string.play_on_phone_item),
                                ActionType.PLAY_ON_PHONE
                            )
                        )
                        adapter.notifyDataSetChanged()
                        // The listener gets the dialog and the remote client, so the chosen action
                        // can close the dialog and reach the receiver.
                        adapter.onItemClickListener =
                            CastActionListener(castActionDialog, this@PlayerActivity, client)
                        castActionDialog.findViewById<RecyclerView>(R.id.rcv_cast_action).adapter = adapter
                        castActionDialog.show()
                    }
                }
            }
        }
    }
}
