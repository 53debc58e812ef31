package unnamed

class PlayerViewModel(
    appPreferences: AppPreferences
) : BaseViewModel() {

    val preferences = appPreferences

    /**
     * Only an exact, case-sensitive suffix counts; anything else falls back to NORMAL.
     */
    fun detectStreamType(url: String): StreamType = when {
        url.endsWith(".m3u8") -> StreamType.HLS
        url.endsWith(".mpd") -> StreamType.DASH
        else -> StreamType.NORMAL
    }

}
