/*
 * On click, shows the detail screen's rating dialog, building it once and storing it on the
 * fragment so later clicks reuse the same dialog and its listeners.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import com.evveria.R
import com.evveria.mainapp.main.detail.DetailFragment

class RateAnimeClickListener(
    private val fragment: DetailFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Does nothing until the movie detail has loaded with an id.
        if (fragment.movieViewModel.movieDetailLiveData.value?.id == null) return

        if (fragment.ratingDialog == null) {
            // The rating bar and submit button get their listeners only here at creation; both
            // lookups are null-safe, so a layout lacking either still builds the dialog.
            fragment.ratingDialog = Dialog(fragment.requireContext()).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                setContentView(R.layout.dialog_rate_anime)
                findViewById<AppCompatRatingBar?>(ViewIds.rating_bar)?.onRatingBarChangeListener =
                    DetailRatingChangeListener(fragment)
                findViewById<TextView?>(ViewIds.btn_submit)?.setOnClickListener(
                    RateMovieClickListener(
                        fragment
                    )
                )
            }
        }
        fragment.ratingDialog?.show()
    }
}
