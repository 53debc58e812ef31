/*
 * Fills the store's avatar list from a loaded ShopAvatarData. A null data list, or an adapter that
 * is not yet built, leaves the list as it was.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.ShopAvatarData
import com.evveria.mainapp.main.store.StoreFragment

class AvatarListObserver(private val fragment: StoreFragment) : Observer<ShopAvatarData> {
    override fun onChanged(value: ShopAvatarData) {
        value.data?.let { fragment.avatarAdapter?.setItems(it) }
    }
}
