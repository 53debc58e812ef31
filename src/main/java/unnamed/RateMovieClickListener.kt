/*
 * Sends a rating from the detail screen's rating dialog: it closes the dialog, turns the stars
 * into a vote, posts it with the device id on the io scheduler and shows a success toast.
 */
package unnamed

import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatRatingBar
import com.evveria.R
import com.evveria.base.api.model.VoteRequest
import com.evveria.base.datahandling.retrofitResponseToResult
import com.evveria.mainapp.main.detail.DetailFragment

class RateMovieClickListener(private val detailFragment: DetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        detailFragment.ratingDialog?.dismiss()
        val ratingBar: AppCompatRatingBar? = detailFragment.ratingDialog?.findViewById(R.id.rating_bar)
        // Stars are doubled and truncated: 3.5 stars gives vote 7, 0.5 gives 1; no dialog, no
        // rating bar or 0 stars gives 0, which skips everything.
        val vote = (ratingBar?.rating?.times(2))?.toInt() ?: 0
        if (vote != 0) {
            // When ANDROID_ID is unavailable the literal "device_id" is sent instead.
            val deviceId = Settings.Secure.getString(detailFragment.context?.contentResolver, Settings.Secure.ANDROID_ID) ?: "device_id"
            val movieViewModel = detailFragment.movieViewModel
            val movieId = movieViewModel.movieDetailLiveData.value?.id
            if (movieId != null) {
                val movieDataSource = movieViewModel.movieRepository
                val disposable = movieDataSource.movieApi.voteMovie(movieId.toInt(), VoteRequest(vote, deviceId))
                    .retrofitResponseToResult()
                    .subscribeOn(movieDataSource.rxSchedulers.io())
                    .observeOn(movieDataSource.rxSchedulers.androidMainThread())
                    .subscribeWith(movieViewModel.SuccessAckObserver())
                // Kept in the view model's disposables so the request is disposed along with them.
                movieViewModel.disposables.add(disposable)
            }
            // Shown for any nonzero vote, even when a missing movie id meant no request was sent.
            val movieName = detailFragment.movieViewModel.movieDetailLiveData.value?.movieName ?: "anime"
            Toast.makeText(
                detailFragment.requireContext(),
                detailFragment.getString(R.string.toast_rate_success, movieName),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}
