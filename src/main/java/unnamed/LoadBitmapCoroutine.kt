/*
 * Loads the bitmap for an image-cropping request. It decodes the uri downsampled to the request's
 * width and height, rotates it through rotateBitmapByExif using EXIF data read from the same uri,
 * and publishes a CropResult with the bitmap, sample size and rotation degrees. The scope is
 * checked before decoding and again before rotating, so a cancelled scope publishes nothing. Any
 * exception is published as an error CropResult instead.
 */
package unnamed

import androidx.exifinterface.media.ExifInterface
import unnamed.ImageCropLoader as ImageCropper

class LoadBitmapCoroutine(
    val request: ImageCropper,
) {
    suspend operator fun invoke(scope: CoroutineScopeHolder) {
        try {
            if (ViewUtils.isActive(scope)) {
                val decoded = ImageProcessor.decodeSampledBitmap(
                    request.context,
                    request.uri,
                    request.width,
                    request.height,
                )
                // This second check skips the EXIF work and publishing when cancellation arrived
                // during the decode.
                if (ViewUtils.isActive(scope)) {
                    // read the EXIF data to find the rotation, if the stream can be opened
                    var exif: ExifInterface? = null
                    // Any failure while opening or parsing the stream, a null uri included, leaves
                    // exif null, and the bitmap is then published unrotated with 0 degrees.
                    try {
                        val stream = request.context.contentResolver.openInputStream(request.uri!!)
                        if (stream != null) {
                            try {
                                exif = ExifInterface(stream)
                            } finally {
                                // A failed close is ignored, so it cannot discard EXIF data that
                                // was already parsed.
                                try {
                                    stream.close()
                                } catch (e: Exception) {
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                    val rotated = if (exif != null) {
                        ImageProcessor.rotateBitmapByExif(decoded.bitmap, exif)
                    } else {
                        ImageProcessor.RotateBitmapResult(decoded.bitmap, 0)
                    }
                    ImageCropper.publishResult(request, ImageCropper.CropResult(
                        request.uri,
                        rotated.bitmap,
                        decoded.sampleSize,
                        rotated.degrees,
                    ))
                }
            }
        } catch (e: Exception) {
            ImageCropper.publishResult(request, ImageCropper.CropResult(request.uri, e))
        }
    }
}
