/*
 * When run, calls refresh on the given MainActivity's view model.
 */
package unnamed

import com.evveria.mainapp.main.MainActivity

class MainActivityInitTask(val activity: MainActivity) : Runnable {
    override fun run() {
        val viewModel = activity.viewModel
        viewModel.refresh()
    }
}
