/*
 * Observes avatar-shop replies for the store screen: a non-null reply refills the avatar adapter
 * and sets the upload description to an HTML line naming the coin price.
 */
package unnamed

import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.base.api.model.ShopAvatarData
import com.evveria.mainapp.main.store.StoreFragment

class AvatarUploadObserver(
    private val fragment: StoreFragment
) : Observer<Any?> {
    override fun onChanged(response: Any?) {
        val avatarData = response as ShopAvatarData?

        if (avatarData != null) {
            avatarData.data?.let { fragment.avatarAdapter?.setItems(it) }

            val textDescription = buildString {
                append("Spent <b>")
                // With no price from the server the text reads "Spent <b>500 coins</b> to upload
                // your avatar."
                append(avatarData.changePrice ?: 500)
                append(" coins</b> to upload your avatar.")
            }

            // The !! throws if the fragment has no view or the text view is absent.
            fragment.view?.findViewById<TextView>(ViewIds.upload_description)!!.text =
                textDescription.fromHtmlCompat()
        }
    }
}
