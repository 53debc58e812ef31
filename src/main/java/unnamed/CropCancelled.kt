package unnamed

import com.canhub.cropper.CropImageView

/**
 * One shared instance; every argument but the cancellation exception is null, empty or zero.
 */
object CropCancelled : CropImageView.b(
    null, null, null, null,
    Exception("cropping has been cancelled by the user"),
    FloatArray(0), null, null, 0, 0
)
