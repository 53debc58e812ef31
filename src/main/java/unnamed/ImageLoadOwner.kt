package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.canhub.cropper.CropImageView
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * One crop of the image shown in a CropImageView: the source (uri or bitmap), the crop window and
 * rotation, and the size, format and place of the result. ImageLoadCoroutine does the work and
 * hands the result back here.
 */
class ImageLoadOwner(
    val context: Context,
    val viewReference: WeakReference<CropImageView>,
    val uri: Uri?,
    val bitmap: Bitmap?,
    val cropPoints: FloatArray,
    val degreesRotated: Int,
    val originalWidth: Int,
    val originalHeight: Int,
    val fixAspectRatio: Boolean,
    val aspectRatioX: Int,
    val aspectRatioY: Int,
    val requestedWidth: Int,
    val requestedHeight: Int,
    val flipHorizontally: Boolean,
    val flipVertically: Boolean,
    val resizeOptions: CropImageView.RequestSizeOptions,
    val saveFormat: Bitmap.CompressFormat,
    val saveQuality: Int,
    val saveUri: Uri?,
) : CoroutineScopeHolder {
    val job = Job()

    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    /** Hands [result] to the view on the main thread. */
    suspend fun deliverResult(result: LoadResult) {
        withContext(Dispatchers.Main) {
            CropResultDelivery(this@ImageLoadOwner, this@ImageLoadOwner, result).deliver()
        }
    }

    /** The cropped bitmap, or where it was saved, or why it failed. */
    class LoadResult {
        val bitmap: Bitmap?
        val uri: Uri?
        val error: Exception?
        val sampleSize: Int

        constructor(bitmap: Bitmap?, sampleSize: Int) {
            this.bitmap = bitmap
            this.uri = null
            this.error = null
            this.sampleSize = sampleSize
        }

        constructor(uri: Uri?, sampleSize: Int) {
            this.bitmap = null
            this.uri = uri
            this.error = null
            this.sampleSize = sampleSize
        }

        /** [isSave] tells whether the failure came while saving; it only matters to the reader. */
        @Suppress("UNUSED_PARAMETER")
        constructor(error: Exception?, isSave: Boolean) {
            this.bitmap = null
            this.uri = null
            this.error = error
            this.sampleSize = 1
        }
    }
}
