/*
 * Gives the iframe player's WebView a default video poster, using the app logo bitmap whenever the
 * base WebChromeClient supplies none.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.webkit.WebChromeClient
import com.evveria.R
import com.evveria.mainapp.main.ifameplayer.IframePlayerActivity

class IframeChromeClient(val activity: IframePlayerActivity) : WebChromeClient() {

    override fun getDefaultVideoPoster(): Bitmap? {
        // The logo is decoded afresh on each call that finds no base poster.
        return if (super.getDefaultVideoPoster() == null) {
            BitmapFactory.decodeResource(
                activity.resources,
                R.drawable.app_logo_web
            )
        } else {
            super.getDefaultVideoPoster()
        }
    }
}
