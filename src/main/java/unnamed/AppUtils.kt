/*
 * Static UI helpers. It turns HTML text into a styled Spanned and reads the device's Android id,
 * which is an empty string when the system gives none. Hiding a view and looking up a view model
 * are only passed on to ViewUtils.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.view.View

object AppUtils {
    /**
     * API 24 and later get the legacy mode flag. Older releases only have the one-argument call.
     */
    fun fromHtml(html: String): Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        else @Suppress("DEPRECATION") Html.fromHtml(html)

    /** The device's Android id: the server knows a guest user by it. */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun setViewHidden(view: View, hidden: Boolean) = ViewUtils.setHidden(view, hidden)

    fun <T : androidx.lifecycle.ViewModel> getViewModel(
        owner: androidx.lifecycle.ViewModelStoreOwner, clazz: kotlin.reflect.KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?
    ) = ViewUtils.getViewModel(owner, clazz, qualifier, parameters)
}
