/*
 * Configures cropping as a fixed 1:1 oval with no guidelines and requests a 1600 by 1600 output.
 * fixAspectRatio stops the user from stretching the square selection.
 */
package unnamed

import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageView

object CropOptionsConfigurator : (CropImageContractOptions) -> Unit {
    override fun invoke(options:CropImageContractOptions) {
        options.let {
            it.cropImageOptions.guidelines = CropImageView.Guidelines.OFF
            it.cropImageOptions.aspectRatioX = 1
            it.cropImageOptions.aspectRatioY = 1
            it.cropImageOptions.fixAspectRatio = true
            it.cropImageOptions.cropShape = CropImageView.CropShape.OVAL
            it.cropImageOptions.outputRequestWidth = 1600
            it.cropImageOptions.outputRequestHeight = 1600
        }
    }
}
