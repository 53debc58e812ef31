/*
 * Updates PlayerActivity when ExoPlayer's playback state changes or an error occurs, by writing
 * its playbackState field and calling show() or hide() on the loading spinner, the play and pause
 * buttons, the player view and the error text. Every other callback only calls the Player.Listener
 * default. In the READY branch the buttons depend on activity.castMode: LOCAL reads the player's
 * playWhenReady, and REMOTE always records a pause. Views are looked up by id on each event, so
 * the activity's layout must contain every id used here, or findViewById returns null and the
 * show() or hide() call fails.
 */
package unnamed

import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import com.evveria.mainapp.main.player.PlayerActivity
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.video.VideoSize

/**
 * Holds its activity directly and writes to that activity's views and fields from the player's
 * callback thread.
 */
class PlayerListener(
    val activity: PlayerActivity
) : Player.Listener {
    /**
     * Like every override below except onPlaybackStateChanged and onPlayerError, this only calls
     * the interface default and adds no behavior.
     */
    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
        super.onAudioAttributesChanged(audioAttributes)
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
        super.onAudioSessionIdChanged(audioSessionId)
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        super.onAvailableCommandsChanged(availableCommands)
    }

    override fun onCues(cueGroup: CueGroup) {
        super.onCues(cueGroup)
    }

    override fun onCues(cues: List<Cue>) {
        super.onCues(cues)
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
        super.onDeviceInfoChanged(deviceInfo)
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
        super.onDeviceVolumeChanged(volume, muted)
    }

    /**
     * onEvents is not used for dispatch here, so all state handling relies on the individual
     * callbacks below.
     */
    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        super.onLoadingChanged(isLoading)
    }

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
        super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        super.onMediaMetadataChanged(mediaMetadata)
    }

    override fun onMetadata(metadata: Metadata) {
        super.onMetadata(metadata)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        super.onPlaybackParametersChanged(playbackParameters)
    }

    /**
     * Maps the four Player.STATE_ constants onto PlaybackState. The when has no else branch, so
     * any other value leaves the state and views unchanged.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        when(playbackState) {
            Player.STATE_IDLE -> {
                // IDLE only records the state, so the spinner and the buttons keep whatever they
                // last showed.
                activity.playbackState = PlaybackState.IDLE
            }
            Player.STATE_BUFFERING -> {
                activity.playbackState = PlaybackState.BUFFERING
                // Only the READY branch and onPlayerError call hide() on this spinner. IDLE and
                // ENDED leave it as it is.
                activity.findViewById<ProgressBar>(ViewIds.loading_video).show()
            }
            Player.STATE_READY -> {
                // The spinner is hidden before the castMode branch, so this happens in every mode.
                activity.findViewById<ProgressBar>(ViewIds.loading_video).hide()
                when(activity.castMode) {
                    StorageLocation.LOCAL -> {
                        // This uses playWhenReady rather than isPlaying, and a null player counts
                        // as false. Example: a null player gives false, so play is shown, pause is
                        // hidden and PAUSED is recorded. playWhenReady true gives the reverse and
                        // PLAYING.
                        var isPlaying = activity.player?.playWhenReady == true
                        if(isPlaying) {
                            activity.findViewById<PlayerView>(ViewIds.exo_player)
                                .findViewById<ImageButton>(ViewIds.btn_exo_play)
                                .hide()
                            activity.findViewById<PlayerView>(ViewIds.exo_player)
                                .findViewById<ImageButton>(ViewIds.btn_exo_pause)
                                .show()
                        } else {
                            activity.findViewById<PlayerView>(ViewIds.exo_player)
                                .findViewById<ImageButton>(ViewIds.btn_exo_play)
                                .show()
                            activity.findViewById<PlayerView>(ViewIds.exo_player)
                                .findViewById<ImageButton>(ViewIds.btn_exo_pause)
                                .hide()
                        }
                        // The state is written after the buttons, from the same isPlaying value,
                        // so the buttons and the recorded state always agree.
                        activity.playbackState = if(isPlaying) PlaybackState.PLAYING else PlaybackState.PAUSED
                    }
                    // REMOTE ignores playWhenReady: reaching READY always shows play, hides
                    // pause and records PAUSED.
                    StorageLocation.REMOTE -> {
                        activity.playbackState = PlaybackState.PAUSED
                        activity.findViewById<PlayerView>(ViewIds.exo_player)
                            .findViewById<ImageButton>(ViewIds.btn_exo_play)
                            .show()
                        activity.findViewById<PlayerView>(ViewIds.exo_player)
                            .findViewById<ImageButton>(ViewIds.btn_exo_pause)
                            .hide()
                    }
                }
            }
            // ENDED sets the same buttons as a pause but records ENDED rather than PAUSED.
            Player.STATE_ENDED -> {
                activity.findViewById<PlayerView>(ViewIds.exo_player)
                    .findViewById<ImageButton>(ViewIds.btn_exo_play)
                    .show()
                activity.findViewById<PlayerView>(ViewIds.exo_player)
                    .findViewById<ImageButton>(ViewIds.btn_exo_pause)
                    .hide()
                activity.playbackState = PlaybackState.ENDED
            }
        }
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
    }

    /**
     * Calls hide() on the whole PlayerView, show() on the error text and hide() on the spinner,
     * but leaves activity.playbackState at its last value. Nothing in this listener calls show()
     * on the PlayerView again.
     */
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        activity.findViewById<PlayerView>(ViewIds.exo_player).hide()
        activity.findViewById<TextView>(ViewIds.tv_error_load_video).show()
        activity.findViewById<ProgressBar>(ViewIds.loading_video).hide()
    }

    /**
     * This also receives null when an error is cleared. Because it does nothing here, the error
     * text and the hidden PlayerView stay as onPlayerError left them.
     */
    override fun onPlayerErrorChanged(error: PlaybackException?) {
        super.onPlayerErrorChanged(error)
    }

    /**
     * This combined callback does nothing, so state updates arrive only through
     * onPlaybackStateChanged.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
    }

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
        super.onPlaylistMetadataChanged(mediaMetadata)
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
    }

    override fun onPositionDiscontinuity(reason: Int) {
        super.onPositionDiscontinuity(reason)
    }

    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        super.onRepeatModeChanged(repeatMode)
    }

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
        super.onSeekBackIncrementChanged(seekBackIncrementMs)
    }

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
        super.onSeekForwardIncrementChanged(seekForwardIncrementMs)
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        super.onShuffleModeEnabledChanged(shuffleModeEnabled)
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
        super.onSkipSilenceEnabledChanged(skipSilenceEnabled)
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        super.onSurfaceSizeChanged(width, height)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        super.onTimelineChanged(timeline, reason)
    }

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
        super.onTrackSelectionParametersChanged(parameters)
    }

    override fun onTracksChanged(tracks: Tracks) {
        super.onTracksChanged(tracks)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
    }

    override fun onVolumeChanged(volume: Float) {
        super.onVolumeChanged(volume)
    }
}
