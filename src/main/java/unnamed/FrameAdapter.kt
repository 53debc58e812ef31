/*
 * Binds a list of store frames to RecyclerView rows, showing each frame's image, name and either a
 * buy or select button. The fragment fills frames and sets listener; rows report taps through the
 * Listener's onBuy or onSelect. Each bind resets every view and click handler, because holders are
 * recycled and would otherwise keep the previous frame's state.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.base.api.model.FrameData

class FrameAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mutable and read directly by getItemCount, so callers must notify the adapter after changing
     * it.
     */
    var frames: MutableList<FrameData> = mutableListOf()

    var selectedFrame: FrameData? = null

    interface Listener {
        fun onBuy(frame: FrameData)
        fun onSelect(frame: FrameData)
    }

    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FrameViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_store_frame, parent, false)
        )
    }

    override fun getItemCount() = frames.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // This guard keeps a stale position from indexing past the end of frames.
        if (position < frames.size) {
            (holder as FrameViewHolder).run {

                // A frame without a URL clears the image view, so a recycled row does not keep the
                // previous frame's picture.
                frames[position].let { frame ->

                    frame.url?.let { url ->
                        if (url.endsWith(".gif")) {
                            // The check is case-sensitive: "a.gif" loads as animated, "a.GIF" goes
                            // through the plain load below.
                            GlideImageLoader.with(context)
                                .asGif()
                                .load(url)
                                .into(frameImage)
                        } else {
                            GlideImageLoader.with(context)
                                .load(url)
                                .into(frameImage)
                        }
                    } ?: GlideImageLoader.with(context).clear(frameImage)

                    // A null name shows as empty text.
                    frameName.text = frame.name ?: ""

                    // Owned frames get the select button; anything else, including a null isOwner,
                    // gets the buy button.
                    if (frame.isOwner == true) {
                        buyButton.hide()
                        // An empty handler replaces any buy handler left from a recycled row.
                        buyButton.setOnClickListener { }
                        selectButton.show()
                        // The frame in use shows a grey, non-clickable "selected" label; other
                        // owned frames show a clickable select button.
                        if (frame.isUsing == true) {
                            selectButton.setTextColor(ContextCompat.getColor(context, R.color.gray8))
                            selectButton.text = context.getString(R.string.btn_selected)
                            selectButton.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                            selectButton.setOnClickListener { }
                        } else {
                            selectButton.setTextColor(ContextCompat.getColor(context, R.color.white))
                            selectButton.text = context.getString(R.string.btn_select)
                            selectButton.background = ContextCompat.getDrawable(context, R.drawable.btn_select_bg)
                            selectButton.setOnClickListener {
                                listener?.onSelect(frame)
                            }
                        }
                    } else {
                        selectButton.hide()
                        selectButton.setOnClickListener { }
                        buyButton.show()

                        // A null price shows as "0".
                        framePrice.text = "${frame.price ?: 0}"
                        buyButton.setOnClickListener {
                            listener?.onBuy(frame)
                        }
                    }

                }

            }
        }


    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    class FrameViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val frameImage: ImageView = root.findViewById(ViewIds.frame_image)
        val frameName: TextView = root.findViewById(ViewIds.frame_name)
        val selectButton: TextView = root.findViewById(ViewIds.btn_select)
        val buyButton: RelativeLayout = root.findViewById(ViewIds.btn_buy)
        val framePrice: TextView = root.findViewById(ViewIds.frame_price)
    }
}
