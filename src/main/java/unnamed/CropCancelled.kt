/*
 * Shorter local name for the cropper library's CropImage.CancelledResult type.
 */
package unnamed

import com.canhub.cropper.CropImage

typealias CropCancelled = CropImage.CancelledResult
