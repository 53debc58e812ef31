/*
 * Player.Listener that mirrors player events into the detail fragment: it records playbackState,
 * shows or hides the loading bar and the play and pause buttons, and recovers from player errors.
 * On STATE_READY it builds the quality list from the video tracks, but only while
 * fragment.isReconfiguring is false, and it sets that flag once the list holds real tracks, so
 * later READY events keep the list and the current selection. The saved watch position is applied
 * once, guarded by fragment.pendingSeek. On errors it first retries an untried media type, then
 * falls back to the next server, and finally to a codec notice or a load error.
 */
package unnamed

import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatSpinner
import com.evveria.R
import com.evveria.mainapp.main.detail.DetailFragment
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider
import com.google.android.exoplayer2.ui.PlayerView

class DetailPlayerListener(val fragment: DetailFragment) : Player.Listener {
    /**
     * This only calls the default implementation; the play and pause buttons are updated in
     * onPlaybackStateChanged instead.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)

        // Events can still arrive after the fragment's view is gone, and the view lookups below,
        // some forced with !!, need a live view.
        if (fragment.isDetached || fragment.isViewDestroyed) return
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                fragment.playbackState = PlaybackState.BUFFERING
                fragment.view?.findViewById<ProgressBar>(R.id.loading_video)
                    ?.let { Util.showView(it) }
            }

            Player.STATE_READY -> {
                // A seek or a track switch causes buffering followed by a new READY event, and
                // this flag keeps those events from rebuilding the list and resetting the spinner.
                if (!fragment.isReconfiguring) {
                    fragment.selectedQuality = -1
                    // The Auto entry has no renderer, groups or override, and its qualityNumber of
                    // 2160 is higher than any height computed below, which tops out at 1080.
                    val qualities = mutableListOf(QualityItem("Auto", 2160, null, null, null))
                    // Without a track selector or mapped track info, only Auto remains, so the
                    // list size stays at 1 and the spinner is hidden.
                    fragment.trackSelector?.let { trackSelector ->
                        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
                        if (mappedTrackInfo != null) {
                            // Every renderer, group and track is visited, but only tracks of video
                            // renderers are turned into list items.
                            for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
                                val type = mappedTrackInfo.getRendererType(rendererIndex)
                                val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)

                                for (groupIndex in 0 until trackGroups.length) {
                                    val group = trackGroups[groupIndex]
                                    for (trackIndex in 0 until group.length) {
                                        val format = group.getFormat(trackIndex)
                                        // The name is a readable label built from the format, such
                                        // as a resolution followed by a bitrate, and it is what
                                        // the split below parses.
                                        val name =
                                            DefaultTrackNameProvider(fragment.resources).getTrackName(
                                                format
                                            )
                                        if (type == C.TRACK_TYPE_VIDEO) {
                                            // With three or more pieces, the third is read as the
                                            // height: pieces "1280", "×", "720" give parsedHeight = 720 and
                                            // "720P". If it is not a number, parsedHeight stays 480.
                                            val names = name.split(" ", ",")
                                            // This start value is always replaced by one of the
                                            // two branches below.
                                            var quality = "1080P"
                                            if (names.size >= 3) {
                                                var parsedHeight = 480
                                                try {
                                                    parsedHeight = names[2].toInt()
                                                } catch (e: NumberFormatException) {
                                                    e.printStackTrace()
                                                }
                                                // The first threshold reached wins: 1080 gives
                                                // "1080P", 900 gives "720P", 600 gives "480P" and
                                                // 300 gives "240P", while anything below 240 falls
                                                // back to "360P".
                                                quality = when {
                                                    parsedHeight >= 1080 -> "1080P"
                                                    parsedHeight >= 720 -> "720P"
                                                    parsedHeight >= 480 -> "480P"
                                                    parsedHeight >= 360 -> "360P"
                                                    parsedHeight >= 240 -> "240P"
                                                    else -> "360P"
                                                }
                                            } else {
                                                // With fewer than three pieces, the name is matched
                                                // by substring, and the first branch that matches
                                                // wins, so a name holding "576" gives "480P" and one
                                                // holding "900" gives "720P".
                                                quality = when {
                                                    name.contains("240") || name.contains("288") -> "240P"
                                                    name.contains("360") || name.contains("432") -> "360P"
                                                    name.contains("480") || name.contains("576") -> "480P"
                                                    name.contains("720") || name.contains("900") -> "720P"
                                                    name.contains("1080") -> "1080P"
                                                    else -> "360P"
                                                }
                                            }
                                            // Each of the five labels matches exactly one branch
                                            // here, so "720P" becomes 720 and is used as the
                                            // item's qualityNumber.
                                            val height = when {
                                                quality.contains("240") -> 240
                                                quality.contains("360") -> 360
                                                quality.contains("480") -> 480
                                                quality.contains("720") -> 720
                                                quality.contains("1080") -> 1080
                                                else -> 360
                                            }
                                            if (quality.isNotBlank())
                                                // Tracks with the same label are each added; the
                                                // SelectionOverride records the group and track
                                                // index of this exact track inside the renderer's
                                                // groups.
                                                qualities.add(
                                                    QualityItem(
                                                        quality = quality,
                                                        qualityNumber = height,
                                                        rendererIndex = rendererIndex,
                                                        groups = trackGroups,
                                                        override = DefaultTrackSelector.SelectionOverride(
                                                            groupIndex,
                                                            trackIndex
                                                        )
                                                    )
                                                )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // More than one item means at least one video track was found in addition to
                    // Auto.
                    if (qualities.size > 1) {
                        fragment.view?.findViewById<PlayerView>(R.id.exo_player)!!
                            .findViewById<AppCompatSpinner>(R.id.quality_spinner)!!
                            .let { Util.showView(it) }
                        if (qualities.size > 1) qualities.sortWith(QualityComparator())
                        // The adapter receives the sorted list and is told to redraw it
                        // completely.
                        fragment.qualityAdapter?.let { adapter ->
                            adapter.items = qualities
                            adapter.notifyDataSetChanged()
                        }
                        // Position 0 is the first item in the sorted order.
                        fragment.view?.findViewById<PlayerView>(R.id.exo_player)!!
                            .findViewById<AppCompatSpinner>(R.id.quality_spinner)!!.setSelection(0)

                        // The list now holds tracks, so further READY events skip the rebuild
                        // until something resets this flag.
                        fragment.isReconfiguring = true
                    } else {
                        fragment.view?.findViewById<PlayerView>(R.id.exo_player)!!
                            .findViewById<AppCompatSpinner>(R.id.quality_spinner)!!
                            .let { Util.hideView(it) }
                        // Left false so that a later READY event builds the list again, for
                        // example once track info becomes available.
                        fragment.isReconfiguring = false
                    }
                }
                // The loading bar is hidden on every READY event, whether or not the list was
                // rebuilt.
                fragment.view?.findViewById<ProgressBar>(R.id.loading_video)?.let { Util.hideView(it) }

                val seekTime =
                    fragment.movieViewModel.historyLiveData.value?.historyData?.lastTimeWatched?.toInt()
                // The saved time is passed to seekTo, which takes milliseconds, so a value of
                // 90000 resumes at 90 s. Clearing both the saved time and pendingSeek makes sure
                // the READY event that follows the seek does not seek again.
                if (seekTime != null && seekTime > 0 && fragment.pendingSeek) {
                    fragment.player?.seekTo(seekTime.toLong())
                    fragment.movieViewModel.historyLiveData.value?.historyData?.lastTimeWatched = null
                    fragment.pendingSeek = false
                }
                // The first playback mode follows playWhenReady, the second always shows as paused
                when (fragment.playbackMode.ordinal) {
                    // In this mode the buttons track playWhenReady, so the pause button shows
                    // while playing and the play button shows while paused.
                    0 -> {
                        if (fragment.player?.playWhenReady == true) {
                            fragment.view?.findViewById<PlayerView>(R.id.exo_player)
                                ?.findViewById<ImageButton>(R.id.btn_exo_play)?.let { Util.hideView(it) }
                            fragment.view?.findViewById<PlayerView>(R.id.exo_player)
                                ?.findViewById<ImageButton>(R.id.btn_exo_pause)
                                ?.let { Util.showView(it) }
                            fragment.playbackState = PlaybackState.PLAYING
                        } else {
                            fragment.view?.findViewById<PlayerView>(R.id.exo_player)
                                ?.findViewById<ImageButton>(R.id.btn_exo_play)?.let { Util.showView(it) }
                            fragment.view?.findViewById<PlayerView>(R.id.exo_player)
                                ?.findViewById<ImageButton>(R.id.btn_exo_pause)
                                ?.let { Util.hideView(it) }
                            fragment.playbackState = PlaybackState.PAUSED
                        }
                    }

                    // Whatever playWhenReady is, the state is recorded as PAUSED and the play
                    // button is shown.
                    1 -> {
                        fragment.playbackState = PlaybackState.PAUSED
                        fragment.view?.findViewById<PlayerView>(R.id.exo_player)
                            ?.findViewById<ImageButton>(R.id.btn_exo_play)?.let { Util.showView(it) }
                        fragment.view?.findViewById<PlayerView>(R.id.exo_player)
                            ?.findViewById<ImageButton>(R.id.btn_exo_pause)?.let { Util.hideView(it) }
                    }
                }
            }

            // Ended playback always shows the play button, but only LOCAL mode moves on to the
            // next episode automatically.
            Player.STATE_ENDED -> {
                fragment.view?.findViewById<PlayerView>(R.id.exo_player)
                    ?.findViewById<ImageButton>(R.id.btn_exo_play)?.let { Util.showView(it) }
                fragment.view?.findViewById<PlayerView>(R.id.exo_player)
                    ?.findViewById<ImageButton>(R.id.btn_exo_pause)?.let { Util.hideView(it) }
                fragment.playbackState = PlaybackState.ENDED
                when (fragment.playbackMode) {
                    StorageLocation.LOCAL -> fragment.startAutoPlayNextEpisode()
                    else -> {}
                }
            }

            // Idle only records the state and leaves the views as they are.
            Player.STATE_IDLE -> {
                fragment.playbackState = PlaybackState.IDLE
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)

        // This is the same lifecycle guard as in onPlaybackStateChanged, since the error handling
        // below touches views and fragment state.
        if (fragment.isDetached || fragment.isViewDestroyed) return
        // A source error's message does not name its cause, so the cause is read as well.
        val errorText = "${error.message} ${error.cause}"
        if (errorText.contains("UnrecognizedInputFormatException") || errorText.contains(
                "ParserException"
            )
        ) {
            // Entries whose value is false are media types that have not been tried yet, and as
            // long as any remain, the same URL is initialised again.
            val list = fragment.triedMediaTypes.filterValues { !it }
            if (list.isNotEmpty() && !fragment.currentUrl.isNullOrBlank()) {
                fragment.initExoPlayer(fragment.currentUrl!!, true, true)
                // Returning here skips the server fallback, so a retried media type is tried
                // before another server.
                return
            }
        }
        val data = fragment.movieViewModel.serverList
        if (data == null) {
            // Without a server list, only the message is checked, ignoring case, for codec or
            // audio failures; these hide the player and show a notice, and every other error shows
            // a load error.
            if (error.message?.contains("mediacodec", ignoreCase = true) == true ||
                error.message?.contains("audio", ignoreCase = true) == true
            ) {
                fragment.ensurePortrait()
                fragment.view?.findViewById<PlayerView>(R.id.exo_player)?.let { Util.hideView(it) }
                fragment.view?.findViewById<ProgressBar>(R.id.loading_video)?.let { Util.hideView(it) }
                fragment.fadeOutPlayer()
                fragment.mainActivity?.showNoticeDialog(
                    fragment.getString(R.string.media_codec_error_title),
                    fragment.getString(R.string.media_codec_error_decs),
                    false
                )
            } else fragment.showLoadError()
        } else {
            // Only the server whose URL equals the current one is marked as failed; if none
            // matches, nothing is marked, but playback still restarts from the first server.
            data.find { it.url == fragment.currentUrl }?.isError = true
            fragment.playFirstServer(data, retry = false)
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        // Seeks and item transitions change the position, so the skip intro button is refreshed on
        // each of them.
        fragment.updateSkipIntroButton()
    }
}
