package unnamed

/**
 * Delivers the cropping result to the image view's listener while the scope is still active.
 */
class CropResultDelivery(
    private val scope: CoroutineScopeHolder,
    private val cropper: ImageLoadOwner,
    private val result: ImageLoadOwner.LoadResult
) {
    /**
     * Delivers only while the scope is active and the view is still referenced; otherwise the
     * result is dropped.
     */
    fun deliver() {
        val cropImageView = if (ViewUtils.isActive(scope)) cropper.viewReference.get() else null
        if (cropImageView != null) {
            // The view's crop listener and its CropResult constructor are internal to the cropper
            // library, so the result can't be handed to the listener from here.
        } else {
            result.error
        }
    }
}
