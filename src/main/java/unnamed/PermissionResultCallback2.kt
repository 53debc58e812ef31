package unnamed

import androidx.activity.result.ActivityResultCallback
import com.canhub.cropper.CropImageActivity

class PermissionResultCallback2(private val activity: CropImageActivity) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(isPermitted: Boolean) {
      // A denied permission does nothing.
      if (isPermitted) {
        val cropImageUri = activity.g
        // Without a stored URI, g() is called; otherwise the URI is kept and loaded into e, if
        // present.
        if (cropImageUri == null) {
          activity.g()
        } else {
          activity.c = cropImageUri
          activity.e?.setImageUriAsync(cropImageUri)
        }
      }
    }
}
