/*
 * Handles a tap on a store frame's buy confirmation: closes the dialog, records the frame as
 * selected, and posts a buy request for it.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.FrameData
import com.evveria.base.api.model.SelectFrameRequest
import com.evveria.mainapp.main.store.StoreFragment

class BuyFrameClickListener(
    private val fragment: StoreFragment,
    private val frame: FrameData
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.confirmDialog?.dismiss()
        fragment.repository.apply {
            // The frame is recorded as selected even when it has no id.
            selectedFrame = frame
            // With a null id no request is sent; otherwise the subscription goes into disposables.
            frame.id?.let {
                disposables.add(
                    repository.postUserBuyFrame(
                        SelectFrameRequest(it)
                    ).subscribeWith(BuyFrameObserver())
                )
            }
        }
    }
}
