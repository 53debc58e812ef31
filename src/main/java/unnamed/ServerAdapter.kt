/*
 * Binds ServerData rows in a RecyclerView, each with a title, a recommend tag, a normal watch
 * button, and a reward watch button shown only while showReward is true. Callers set servers,
 * showReward, rewardPrice and actionListener. Taps are passed to the ServerListener with the row's
 * server and position. Changing these fields does not refresh rows by itself, so bound rows keep
 * their old look until they are rebound.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evveria.R
import com.evveria.base.api.model.MovieDetailData
import com.evveria.base.api.model.ServerData

class ServerAdapter(val context: Context): RecyclerView.Adapter<ServerAdapter.ServerViewHolder>() {

    var servers: MutableList<ServerData> = mutableListOf()
    var actionListener: ServerListener? = null
    @JvmField
    var showReward = false
    @JvmField
    var rewardPrice = 30

    override fun getItemCount(): Int {
        return servers.size
    }

    override fun onBindViewHolder(holder: ServerViewHolder, position: Int) {
        // A position past the end of the list returns early, so the holder keeps whatever it
        // showed from its last bind.
        if (position >= servers.size) return
        val server = servers[position]

        val serverName = server.title
        holder.titleView.text = serverName ?: ""

        // actionListener is read when the click happens, so a listener set after binding still
        // gets the tap; the position passed is the one captured at bind time.
        holder.normalWatchButton.setOnClickListener {
            if (actionListener != null) {
                actionListener!!.onNormalWatchClick(server, position)
            }
        }

        // A typeServer equal to the IFRAME type, ignoring case, passes true to setGone for the
        // recommend tag; any other value, including null, passes false.
        val isRecommend = server.typeServer.equals(MovieDetailData.Companion.ServerType.IFRAME.type, ignoreCase = true)
        ViewUtils.setGone(holder.recommendView, isRecommend)

        // rewardPrice, 30 unless a caller changes it, is formatted into every row's price text,
        // even when the reward button is hidden.
        holder.rewardPriceView.text = context.getString(R.string.video_reward_price_format, rewardPrice)

        if (showReward) {
            // With the reward button shown, the normal button's layout weight is 3, against 5 when
            // it is hidden.
            val layoutParams = holder.normalWatchButton.layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = 3f
            ViewUtils.show(holder.rewardWatchButton)

            holder.rewardWatchButton.setOnClickListener {
                if (actionListener != null) {
                    actionListener!!.onRewardWatchClick(server, position)
                }
            }
        } else {
            val layoutParams = holder.normalWatchButton.layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = 5f
            ViewUtils.hide(holder.rewardWatchButton)
            // The empty listener replaces one left by an earlier bind, because recycled holders
            // keep their old click listeners.
            holder.rewardWatchButton.setOnClickListener { }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerViewHolder {
        val itemView = LayoutInflater
            .from(context)
            .inflate(R.layout.item_choose_server, parent, false)
        return ServerViewHolder(itemView)
    }

    interface ServerListener {
        fun onNormalWatchClick(data: ServerData, position: Int)
        fun onRewardWatchClick(data: ServerData, position: Int)
    }

    class ServerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val normalWatchButton: RelativeLayout = view.findViewById(ViewIds.btn_normal_watch)
        val titleView: TextView = view.findViewById(ViewIds.tv_server_title)
        val recommendView: TextView = view.findViewById(ViewIds.tv_recommend)
        val rewardWatchButton: RelativeLayout = view.findViewById(ViewIds.btn_reward_watch)
        val rewardPriceView: TextView = view.findViewById(ViewIds.tv_reward_price)
    }
}
