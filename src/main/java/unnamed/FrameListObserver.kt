package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.FrameData
import com.evveria.mainapp.main.store.StoreFragment

/**
 * Shows the frames; the one in use is the adapter's selected frame.
 */
class FrameListObserver(private val fragment: StoreFragment) : Observer<List<FrameData>> {
    override fun onChanged(value: List<FrameData>) {
        fragment.frameAdapter?.apply {
            frames = value.toMutableList()
            selectedFrame = frames.firstOrNull { it.isUsing == true }
            notifyDataSetChanged()
        }
    }
}
