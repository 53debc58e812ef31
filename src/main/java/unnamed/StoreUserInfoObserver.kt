package unnamed

import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.base.api.model.UserInfo
import com.evveria.mainapp.main.store.StoreFragment

/**
 * The user's coins are the store's balance: buying and uploading check against them.
 */
class StoreUserInfoObserver(private val fragment: StoreFragment) : Observer<UserInfo?> {
    override fun onChanged(value: UserInfo?) {
        val coins = value?.coins ?: return
        fragment.coinTimer?.cancel()
        fragment.userCoin = coins
        fragment.view?.findViewById<TextView>(ViewIds.tv_user_coin)?.text = "$coins"
    }
}
