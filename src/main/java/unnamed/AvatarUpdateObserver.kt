/*
 * Loads the user's avatar and avatar frame images into the fragment's profile views whenever the
 * observed user info changes. A null user info or a null URL leaves the matching view untouched.
 */
package unnamed

import android.widget.ImageView
import androidx.lifecycle.Observer
import com.evveria.base.api.model.UserInfo
import com.evveria.mainapp.main.download.DownloadListFragment

class AvatarUpdateObserver(val fragment: DownloadListFragment) : Observer<UserInfo?> {
    /**
     * requireContext and requireView throw IllegalStateException if the fragment is detached or
     * has no view when an update arrives.
     */
    override fun onChanged(userInfo: UserInfo?) {
        // Avatar and frame load independently.
        userInfo?.avatarUrl?.let { url ->
            GlideImageLoader.with(fragment.requireContext())
                .load(url)
                .into(fragment.requireView().findViewById<ImageView>(ViewIds.img_profile))
        }
        
        userInfo?.avatarFrameUrl?.let { url ->
            GlideImageLoader.with(fragment.requireContext())
                .load(url)
                .into(fragment.requireView().findViewById<ImageView>(ViewIds.img_avatar_frame))
        }
    }
}
