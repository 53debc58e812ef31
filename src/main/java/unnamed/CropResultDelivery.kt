package unnamed

/** Delivers nothing: the cropper library keeps its view's result listener internal. */
class CropResultDelivery(
    private val scope: CoroutineScopeHolder,
    private val cropper: ImageLoadOwner,
    private val result: ImageLoadOwner.LoadResult
) {
    /** Looks the view up only while the scope is active; the result is dropped either way. */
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
