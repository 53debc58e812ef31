package unnamed

import com.canhub.cropper.CropImageView

/**
 * Delivers the cropping result to the image view's listener while the scope is still active.
 */
class CropResultDelivery(
    private val scope: CoroutineScopeHolder,
    private val cropper: CropWorker,
    private val result: CropWorker.Result
) {
    /**
     * Delivers only while the scope is active and the view is still referenced; otherwise the
     * result is dropped.
     */
    fun deliver() {
        val cropImageView = if (scope.isScopeActive()) cropper.viewReference.get() else null
        if (cropImageView != null) {
            val result = result
            // Clears the view's pending crop reference before calling i(), so the finished task is
            // no longer tracked.
            cropImageView.N = null
            cropImageView.i()
            // If no listener is set, the result is not sent anywhere.
            if (cropImageView.C != null) {
                // The listener receives the view's current crop points, rectangles and rotation,
                // together with the result's uri, error and sample size.
                cropImageView.C!!.a(
                    cropImageView,
                    CropImageView.b(
                        cropImageView.k_3,
                        cropImageView.D,
                        null,
                        result.uri,
                        result.error,
                        cropImageView.cropPoints,
                        cropImageView.cropRect,
                        cropImageView.wholeImageRect,
                        cropImageView.rotatedDegrees,
                        result.sampleSize
                    )
                )
            }
        } else {
            result.error
        }
    }
}
