/*
 * Decodes an image from the owner's URI or bitmap using the owner's crop, rotation, flip and
 * aspect settings, resizes it, saves it and hands the outcome to owner.deliverResult. The save
 * runs in a child coroutine on the IO dispatcher, so load returns before the file is written. The
 * error flag in the result is true for a save failure and false for a failure while decoding or
 * transforming.
 */
package unnamed

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ImageLoadCoroutine(private val owner: ImageLoadOwner) {

    suspend fun load(scope: CoroutineScope) {
        try {
            // Returns with no result delivered when the scope is already cancelled.
            if (!scope.isActive) return

            val sourceUri = owner.uri
            // The URI takes precedence; the bitmap is used only when no URI is set, and with
            // neither the owner gets a null bitmap with sample size 1.
            val decoded = if (sourceUri != null) {
                ImageProcessor.processFromUri(
                    owner.context, sourceUri, owner.cropPoints, owner.degreesRotated, owner.originalWidth, owner.originalHeight,
                    owner.fixAspectRatio, owner.aspectRatioX, owner.aspectRatioY, owner.requestedWidth, owner.requestedHeight,
                    owner.flipHorizontally, owner.flipVertically
                )
            } else {
                val sourceBitmap = owner.bitmap
                if (sourceBitmap == null) {
                    owner.deliverResult(ImageLoadOwner.LoadResult(null as Bitmap?, 1))
                    return
                }
                ImageProcessor.processFromBitmap(
                    sourceBitmap, owner.cropPoints, owner.degreesRotated, owner.fixAspectRatio, owner.aspectRatioX,
                    owner.aspectRatioY, owner.flipHorizontally, owner.flipVertically
                )
            }

            val final = ImageProcessor.applyTransform(
                decoded.bitmap, owner.requestedWidth, owner.requestedHeight, owner.resizeOptions
            )

            // Saving and delivering the result run in a separate coroutine; a failed save delivers
            // an error result.
            scope.launch(CoroutineDispatchers.ioDispatcher) {
                // launch returns at once, so the outer catch covers only decoding and
                // transforming; a save failure is caught here instead.
                val path = try {
                    ImageProcessor.saveBitmap(owner.context, final, owner.saveUri, owner.saveFormat, owner.saveQuality)
                } catch (e: Exception) {
                    // The bitmap is recycled on both the failure and success paths before the
                    // result is delivered.
                    final.recycle()
                    owner.deliverResult(ImageLoadOwner.LoadResult(e, true))
                    return@launch
                }
                final.recycle()
                owner.deliverResult(ImageLoadOwner.LoadResult(path, decoded.sampleSize))
            }

        } catch (e: Exception) {
            owner.deliverResult(ImageLoadOwner.LoadResult(e, false))
        }
    }
}
