package unnamed

import androidx.lifecycle.MutableLiveData

class PlayerViewModel(
    appPreferences: AppPreferences
) : BaseViewModel() {

    val preferences = appPreferences

    /** True asks PlayerActivity to show the player controls. */
    val controlsState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Only an exact, case-sensitive suffix counts; anything else falls back to NORMAL.
     */
    fun detectStreamType(url: String): StreamType = when {
        url.endsWith(".m3u8") -> StreamType.HLS
        url.endsWith(".mpd") -> StreamType.DASH
        else -> StreamType.NORMAL
    }

}

/** Sets the value from any thread; observers see it on the main thread. */
fun <T> MutableLiveData<T>.update(value: T) = postValue(value)
