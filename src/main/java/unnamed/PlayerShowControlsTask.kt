/*
 * A Runnable that, once run, updates the player activity's controls state to true.
 */
package unnamed

import com.evveria.mainapp.main.player.PlayerActivity

class PlayerShowControlsTask(private val activity: PlayerActivity) : Runnable {

    override fun run() {
        activity.viewModel.controlsState.update(true)
    }
}
