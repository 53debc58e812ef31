/*
 * Updates the profile screen from a UserInfo value: it refreshes the auth buttons, closes the
 * activity's loading dialog, loads the avatar, and shows or hides an avatar frame image. A null
 * value still refreshes the buttons and closes the dialog, then treats the frame as absent.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.base.api.model.UserInfo
import com.evveria.mainapp.main.profile.ProfileFragment
import de.hdodenhof.circleimageview.CircleImageView

class ProfileInfoObserver(
    val profileFragment: ProfileFragment
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        with(profileFragment) {
            val userInfo = t as UserInfo?
            updateAuthButtons()
            mainActivity?.dismissLoadingDialog()

            val avatarUrl = userInfo?.avatarUrl
            // With no avatar URL the avatar image is left unchanged.
            if (avatarUrl != null) {
                GlideImageLoader.fromFragment(this)
                    .load(avatarUrl)
                    .placeholder(R.drawable.user_avatar_default)
                    .into(view?.findViewById<ImageView>(ViewIds.user_ava)!!)
            }

            // Without a frame the avatar gets its own border of the space_4 dimension; with a
            // frame the border is set to 0 so only the frame outlines it.
            if (userInfo?.avatarFrameUrl.isNullOrBlank()) {
                view
                    ?.findViewById<View>(ViewIds.user_ava_frame)!!
                    .gone()

                view
                    ?.findViewById<CircleImageView>(ViewIds.user_ava)!!
                    .borderWidth = resources.getDimension(R.dimen.space_4).toInt()
            } else {
                view
                    ?.findViewById<View>(ViewIds.user_ava_frame)!!
                    .visible()

                view
                    ?.findViewById<CircleImageView>(ViewIds.user_ava)!!
                    .borderWidth = 0

                // URLs ending in .gif are loaded as GIF requests so animated frames play; the
                // suffix match is case-sensitive.
                if (userInfo?.avatarFrameUrl?.endsWith(".gif") == true) {
                    val frameRequest = GlideImageLoader.fromFragment(this).asGif()
                    frameRequest.load(userInfo.avatarFrameUrl)
                    frameRequest.into(view?.findViewById<ImageView>(ViewIds.user_ava_frame)!!)
                } else {
                    GlideImageLoader
                        .fromFragment(this)
                        .load(userInfo?.avatarFrameUrl)
                        .into(view?.findViewById<ImageView>(ViewIds.user_ava_frame)!!)
                }
            }
        }
    }

}
