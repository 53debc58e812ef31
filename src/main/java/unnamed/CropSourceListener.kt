/*
 * Dialog click listener that turns the chosen item index into an image source and passes it to the
 * callback.
 */
package unnamed

import android.content.DialogInterface
import com.canhub.cropper.CropImageActivity

class CropSourceListener(
  val openSource: (CropImageActivity.Source) -> Unit
) : DialogInterface.OnClickListener {
  override fun onClick(di: DialogInterface?, i: Int) {
    // Index 0 selects the camera. Any other index, including negative ones, selects the gallery.
    openSource(
      if (i == 0) CropImageActivity.Source.CAMERA else CropImageActivity.Source.GALLERY
    )
  }
}
