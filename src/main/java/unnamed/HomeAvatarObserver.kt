/*
 * Each time the observed UserInfo changes, loads its avatar and avatar-frame images into the
 * fragment's profile views.
 */
package unnamed

import android.widget.ImageView
import androidx.lifecycle.Observer
import com.evveria.base.api.model.UserInfo
import androidx.fragment.app.Fragment

class HomeAvatarObserver(val fragment: Fragment) : Observer<UserInfo?> {
    override fun onChanged(value: UserInfo?) {
        // Each image loads only when its URL is non-null; requireContext and requireView throw if
        // the fragment is detached or has no view.
        value?.avatarUrl
            ?.let { url ->
                GlideImageLoader.with(fragment.requireContext()).load(url)
                    .into(fragment.requireView().findViewById<ImageView>(ViewIds.img_profile))
            }
        value?.avatarFrameUrl
            ?.let { url ->
                GlideImageLoader.with(fragment.requireContext()).load(url)
                    .into(fragment.requireView().findViewById<ImageView>(ViewIds.img_avatar_frame))
            }
    }
}
