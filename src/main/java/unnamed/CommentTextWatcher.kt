/*
 * Tints the detail fragment's send-comment button blue while the comment field holds any text and
 * gray when it is empty, checking again on every text change.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.evveria.R
import com.evveria.mainapp.main.detail.DetailFragment

class CommentTextWatcher(private val detailFragment: DetailFragment) : TextWatcher {
    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
        // A null sequence counts as length 0, so it takes the gray branch.
        if ((s?.length ?: 0) > 0) {
            detailFragment.requireView().findViewById<ImageView>(
                R.id.btn_send_comment,
            ).setColorFilter(ContextCompat.getColor(detailFragment.requireContext(), R.color.blue0))
        } else {
            detailFragment.requireView().findViewById<ImageView>(
                R.id.btn_send_comment,
            ).setColorFilter(ContextCompat.getColor(detailFragment.requireContext(), R.color.gray1))
        }
    }

    /**
     * Only onTextChanged acts; the before and after callbacks do nothing.
     */
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) = Unit

    override fun afterTextChanged(s: Editable?) = Unit
}
