package unnamed

import unnamed.ImageCropLoader as ImageCropper

class CropResultLambda(private val cropHolder: ImageCropper, private val result: ImageCropper.CropResult) {

    // Hands the result to the crop view; the bitmap is recycled when nobody takes it
    fun publishResult(coroutineScope: CoroutineScopeHolder) {
        var notHandled = true
        if (ViewUtils.isActive(coroutineScope)) {
            cropHolder.cropImageViewRef.get()
                ?.also { imageView ->
                    notHandled = false
                    // The new image is applied only on success.
                    if (result.error == null) {
                        imageView.setImageBitmap(result.bitmap)
                    }
                }
        }
        if (notHandled)
            result.bitmap?.recycle()
    }
}
