/*
 * Posts a coin bonus for the current user through the movie view model, using the configured video
 * bonus or 10 when unset.
 */
package unnamed

import com.evveria.mainapp.main.detail.DetailFragment

class CoinBonusRunnable(private val detailFragment: DetailFragment) : Runnable {
    override fun run() {
        detailFragment.apply {
            val coinBonus = mainViewModel.coinConfig.value?.videoBonus ?: 10
            movieViewModel.postUserGetCoinBonus(
                detailViewModel.getUserId(),
                coinBonus
            )
        }
    }
}
