package unnamed

import com.evveria.base.api.model.Error
import com.evveria.base.api.model.SuccessResponse
import com.evveria.base.api.model.UserGetCoinBonusRequest
import com.evveria.base.datahandling.ResultObserver
import com.tapjoy.TJEarnedCurrencyListener
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Currency earned through Tapjoy becomes coins: the amount goes to the server as a coin bonus for
 * the saved user (POST user/coin-bonus), which adds it to the user's coins.
 */
object TapjoyEarnedCurrencyListener : TJEarnedCurrencyListener, KoinComponent {
    override fun onEarnedCurrency(currencyName: String?, amount: Int) {
        val request = UserGetCoinBonusRequest(get<AppPreferences>().userId, amount)
        get<MovieRepository>().postUserGetCoinBonus(request).subscribeWith(CoinBonusObserver())
    }

    private class CoinBonusObserver : ResultObserver<SuccessResponse>() {
        override fun onSuccess(value: SuccessResponse) {
        }

        override fun onError(error: Error) {
        }
    }
}
