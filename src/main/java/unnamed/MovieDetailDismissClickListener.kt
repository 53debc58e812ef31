/*
 * Dismisses the movie detail bottom sheet when tapped.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.bottomsheet.MovieDetailBottomSheet

class MovieDetailDismissClickListener(
    val fragment: MovieDetailBottomSheet
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dismiss()
    }
}
