package unnamed

class CropResultLambda(private val cropHolder: ImageCropper, private val result: ImageCropper.CropResult) {

    // Hands the result to the crop view; the bitmap is recycled when nobody takes it
    fun publishResult(coroutineScope: CoroutineScopeHolder) {
        var notHandled = true
        if (SharedExtensions.isScopeActive(coroutineScope)) {
            cropHolder.cropImageViewRef.get()
                ?.also { imageView ->
                    notHandled = false
                    imageView.M = null
                    // The view is reset before loading so that a failed crop does not keep the
                    // previous image state.
                    imageView.i()
                    // The new image is applied only on success, but the listener B is told about
                    // both success and error.
                    if (result.error == null) {
                        imageView.l = result.height
                        imageView.g(result.bitmap, 0, result.uri, result.width, result.height)
                    }
                    imageView.B?.b(imageView, result.uri, result.error)
                }
        }
        if (notHandled)
            result.bitmap?.recycle()
    }
}
