/*
 * Holds a crop image view weakly, in a coroutine scope bound to the main dispatcher, and fixes a
 * density-scaled screen size at construction. A suspending publisher sets a result's bitmap on the
 * view. CropResult carries either a bitmap with its size or an error. Because the reference is
 * weak, publishing after the view is collected does nothing.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.canhub.cropper.CropImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext

class ImageCropLoader constructor(
    val context: Context,
    cropImageView: CropImageView,
    val uri: Uri
) : CoroutineScope {


    /**
     * Read on each access, so assigning a new job changes the scope for later launches.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    val cropImageViewRef: WeakReference<CropImageView> = WeakReference(cropImageView)
    val width: Int
    val height: Int
    var job: Job = Job()


    init {
        val metrics = cropImageView.resources.displayMetrics
        // On high-density screens the size is scaled down by the density
        val densityAdj =
            if (metrics.density > 1) 1.0 / metrics.density else 1.0
        // For example 1080 by 2400 pixels at density 3.0 becomes 360 by 800; density 1 or below
        // keeps raw pixels.
        width = (metrics.widthPixels * densityAdj).toInt()
        height = (metrics.heightPixels * densityAdj).toInt()
    }


    class CropResult {
        val uri: Uri
        val bitmap: Bitmap?
        val width: Int
        val height: Int
        val error: Exception?

        constructor(uri: Uri, bitmap: Bitmap?, width: Int, height: Int) {
            this.uri = uri
            this.bitmap = bitmap
            this.width = width
            this.height = height
            error = null
        }

        constructor(uri: Uri, error: Exception?) {
            this.uri = uri
            bitmap = null
            width = 0
            height = 0
            this.error = error
        }
    }


    companion object {

        /**
         * Only the bitmap is used, so an error result passes a null bitmap to the view.
         */
        internal suspend fun publishResult(imageCropLoader: ImageCropLoader, result: CropResult) {
            kotlinx.coroutines.withContext(Dispatchers.Main) {
                imageCropLoader.cropImageViewRef.get()?.let {
                    // The view's result controller is internal to the cropper library; the loaded
                    // bitmap is shown through its public setter.
                    it.setImageBitmap(result.bitmap)
                }
            }
        }

    }

}
