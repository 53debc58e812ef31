/*
 * Passes a click on to the adapter's item-click listener with the model's action, doing nothing
 * when no listener is set.
 */
package unnamed

import android.view.View

class ActionClickListener(private val castActionAdapter: CastActionAdapter, private val castActionModel: CastActionModel) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        castActionAdapter.onItemClickListener?.onItemClick(castActionModel.action)
    }
}
