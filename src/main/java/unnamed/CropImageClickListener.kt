/*
 * Starts the image cropper only when the user's coins cover the avatar change price; otherwise it
 * shows a not-enough-coin toast.
 */
package unnamed

import android.view.View
import android.widget.Toast
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.evveria.R
import com.evveria.mainapp.main.store.StoreFragment

class CropImageClickListener(private val fragment: StoreFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        // Uses 500 when this lookup yields null, so 499 coins shows the error while 500 launches
        // the cropper.
        val price = fragment.repository.shopAvatars.value?.changePrice ?: 500
        if(fragment.userCoin < price){
            Toast.makeText(fragment.context, fragment.getString(R.string.error_not_enough_coin), Toast.LENGTH_SHORT).show()
        } else {
            fragment.cropImageLauncher.launch(
                CropImageContractOptions(null, CropImageOptions()).apply(CropOptionsConfigurator)
            )
        }
    }
}
