package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.detail.DetailFragment

class EpisodeListErrorObserver(private val fragment: DetailFragment) : Observer<Error?> {
    override fun onChanged(t: Error?) {
        // The adapter is read but nothing is done with it or with the error.
        val adapter = fragment.episodeAdapter
    }
}
