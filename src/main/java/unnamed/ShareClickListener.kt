/*
 * Opens a plain-text share chooser whose text is the detail link string filled with the current
 * movie's id.
 */
package unnamed

import android.view.View
import androidx.core.app.ShareCompat
import com.evveria.R
import com.evveria.mainapp.main.detail.DetailFragment

/**
 * Shares a link to the currently shown movie as plain text.
 */
class ShareClickListener(
    private val fragment: DetailFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Nothing is shared until the detail LiveData holds a movie with an id, which is converted
        // to Int.
        fragment.movieViewModel.movieDetailLiveData.value?.id?.toInt()?.let { movieId ->
            ShareCompat.IntentBuilder(fragment.requireContext())
                .setType("text/plain")
                .setText(fragment.getString(R.string.detail_link_share, movieId))
                .startChooser()
        }
    }
}
