/*
 * On each update, moves the frame adapter's selection to the first frame marked in use and
 * refreshes the list. A non-null value also updates the coin balance.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.store.StoreFragment

class StoreFrameObserver(val fragment: StoreFragment) : Observer<Int?> {
  override fun onChanged(number: Int?) {
    fragment.frameAdapter?.apply {
      // Clearing the old frame's flag first means it can only be reselected if it was flagged
      // again.
      selectedFrame?.isUsing = false
      selectedFrame = frames.firstOrNull { it.isUsing == true }
      notifyDataSetChanged()
    }
    number?.let { fragment.updateCoinBalance(it) }
  }
}
