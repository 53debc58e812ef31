package unnamed

import androidx.activity.result.ActivityResultCallback
import com.canhub.cropper.CropImageActivity

class CropPermissionResultCallback(private val activity: CropImageActivity) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(isPermitted: Boolean) {
      // A denied permission does nothing.
      if (isPermitted) {
        // The activity's stored URI and its crop view are private to the cropper library, so
        // nothing can be loaded from here.
      }
    }
}
