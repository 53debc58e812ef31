/*
 * Updates the rating dialog's description text as the rating bar changes, showing the star value
 * doubled.
 */
package unnamed

import android.widget.RatingBar
import android.widget.TextView
import com.evveria.R
import com.evveria.mainapp.main.detail.DetailFragment

class DetailRatingChangeListener(private val fragment: DetailFragment) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        val ratingDialog = fragment.ratingDialog
        val descriptionTextView = ratingDialog?.findViewById<TextView>(ViewIds.description)
        if (descriptionTextView != null) {
            // A 3.5-star rating shows as 7.0; fromUser is not checked, so changes made in code
            // also update the text.
            val doubledRating = rating * 2
            descriptionTextView.text = fragment.getString(R.string.rate_star_format2, doubledRating)
        }
    }
}
