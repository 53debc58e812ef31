/*
 * Re-enables commenting on every emitted value, then shows an error dialog through the main
 * activity only for a non-null error.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.detail.DetailFragment

class DetailErrorObserver(private val fragment: DetailFragment) : Observer<Any?>{
    override fun onChanged(value: Any?) {
        val error = value as Error?
        fragment.setCommentEnabled(true)
        if (error != null) {
            fragment.mainActivity?.showErrorDialog(error)
        }
    }
}
