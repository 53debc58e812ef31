/*
 * Supplies the app logo bitmap as the web view's default video poster when the base client returns
 * none; otherwise it returns the base client's poster.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.webkit.WebChromeClient
import com.evveria.R
import com.evveria.mainapp.main.privacypolicy.PrivacyPolicyFragment

class PrivacyPolicyChromeClient(private val fragment: PrivacyPolicyFragment) : WebChromeClient() {

    override fun getDefaultVideoPoster(): Bitmap? {
        if (super.getDefaultVideoPoster() == null) {
            return BitmapFactory.decodeResource(fragment.resources, R.drawable.app_logo_web)
        }
        return super.getDefaultVideoPoster()
    }
}
