package unnamed

import android.view.View
import com.evveria.base.api.model.FrameData

class FrameSelectClickListener(
    val adapter: FrameAdapter,
    val frame: FrameData
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The listener is told before the selection state changes.
        adapter.listener?.onSelect(frame)
        // The old selection is cleared before the new one is marked, so a reselected frame stays
        // in use.
        adapter.selectedFrame?.isUsing = false
        frame.isUsing = true
        adapter.selectedFrame = frame
        adapter.notifyDataSetChanged()
    }
}
