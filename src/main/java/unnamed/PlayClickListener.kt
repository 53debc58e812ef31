package unnamed

import android.view.View
import com.evveria.base.api.model.ItemMovieData
import com.evveria.mainapp.main.player.PlayerActivity

/**
 * A play button: the player's own, where togglePlayback decides from the cast mode and playback
 * state, or a watch-history card's, which hands its movie and position to the adapter's listener.
 */
class PlayClickListener private constructor(
    private val activity: PlayerActivity?,
    private val adapter: HistoryAdapter?,
    private val movie: ItemMovieData?,
    private val position: Int,
) : View.OnClickListener {
    constructor(activity: PlayerActivity) : this(activity, null, null, -1)

    constructor(adapter: HistoryAdapter, movie: ItemMovieData, position: Int) : this(null, adapter, movie, position)

    override fun onClick(v: View?) {
        activity?.togglePlayback()
        if (adapter != null && movie != null) adapter.listener?.onPlayClick(movie, position)
    }
}
