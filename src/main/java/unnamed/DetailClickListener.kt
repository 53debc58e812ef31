package unnamed

import android.view.View
import com.evveria.mainapp.main.detail.DetailFragment

class DetailClickListener(private val fragment: DetailFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.onPlayPauseClicked()
    }
}
