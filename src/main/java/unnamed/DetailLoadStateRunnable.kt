/*
 * Runnable that, when run, sets the detail view model's loadState value to true.
 */
package unnamed

import com.evveria.mainapp.main.detail.DetailFragment

class DetailLoadStateRunnable constructor(private val detailFragment: DetailFragment) :
    Runnable {
    override fun run() {
        detailFragment.detailViewModel.loadState.value = true

    }
}
