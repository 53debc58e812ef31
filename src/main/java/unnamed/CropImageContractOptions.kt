/*
 * Pairs an optional source image Uri with the crop settings to apply to it.
 */
package unnamed

import android.net.Uri
import com.canhub.cropper.CropImageOptions

data class CropImageContractOptions @JvmOverloads constructor(
    val uri: Uri?,
    val cropImageOptions: CropImageOptions,
)
