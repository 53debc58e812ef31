/*
 * Handles an image crop result: on success it resolves the cropped image to a file path, uploads
 * it as the saved user's avatar, then passes the avatar change price to the fragment's coin
 * balance update; on error it prints the stack trace.
 */
package unnamed

import androidx.activity.result.ActivityResultCallback
import com.canhub.cropper.CropImageView
import com.evveria.mainapp.main.store.StoreFragment

class AvatarCropResultCallback( val storeFragment: StoreFragment) : ActivityResultCallback<CropImageView.CropResult> {
    override fun onActivityResult(any: CropImageView.CropResult) {
        val result = any as CropImageView.CropResult?
        if (result != null && result.error == null) {
            result.getUriFilePath(storeFragment.requireContext())
            val imagePath = result.getUriFilePath(storeFragment.requireContext())
                ?: return

            storeFragment.repository.uploadAvatar(
                storeFragment.storeViewModel.getSavedUserId(), imagePath
            )


            // Falls back to 500 when either the shop avatars value or its change price is null.
            val changePrice = storeFragment.repository.shopAvatars.value?.let {
                it.changePrice ?: 500
            } ?:  500
            storeFragment.updateCoinBalance(changePrice)
        } else {
            result?.error?.printStackTrace()
        }
    }
}
