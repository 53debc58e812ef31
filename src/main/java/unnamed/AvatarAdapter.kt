/*
 * Binds the store's avatar list into a RecyclerView. setItems swaps in a whole new list and
 * redraws every row. Each row loads its image through GlideImageLoader, showing the default avatar
 * until the image arrives, and a tap goes to the listener set from outside.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.base.api.model.AvatarData

/**
 * The store's avatars; the one in use carries a check mark, a tap on another chooses it.
 */
class AvatarAdapter(val context: Context) : RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder>() {

    interface Listener {
        fun onSelect(avatar: AvatarData)
    }

    var listener: Listener? = null

    /**
     * Assigning this directly skips notifyDataSetChanged, so the rows keep showing the old list
     * until the next redraw.
     */
    var avatars: List<AvatarData> = emptyList()

    fun setItems(items: List<AvatarData>) {
        avatars = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder =
        AvatarViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store_avatar, parent, false))

    override fun getItemCount() = avatars.size

    override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
        val avatar = avatars[position]
        GlideImageLoader.with(context)
            .load(avatar.url)
            .placeholder(R.drawable.user_avatar_default)
            .into(holder.avatarImage)
        // isUsing is nullable, and null counts as not in use: the mark is hidden and a tap selects
        // the avatar.
        holder.selectedMark.visibleIf(avatar.isUsing == true)
        // A new listener is set on each bind and holds the avatar bound at that time. With no
        // listener set, a tap does nothing.
        holder.itemView.setOnClickListener {
            if (avatar.isUsing != true) listener?.onSelect(avatar)
        }
    }

    class AvatarViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val avatarImage: ImageView = root.findViewById(ViewIds.item_ava)
        val selectedMark: View = root.findViewById(ViewIds.selected)
    }
}
