/*
 * When the observed flag is true, resets the favorites screen to the all-items view. It posts
 * false to favoriteRefreshed, restores the playlist title, blanks the total count, clears the
 * selected playlist and resets the adapter. False or null does nothing.
 */
package unnamed

import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.mainapp.main.favorites.FavoritesFragment

class FavoritesSelectionObserver(private val mFragment: FavoritesFragment) : Observer<Boolean?> {
    override fun onChanged(isNull: Boolean?) {
        if (isNull == true) {
            mFragment.favoritesViewModel.favoriteRefreshed.postValue(false)
            mFragment.view?.findViewById<TextView>(ViewIds.play_list_name)!!.text =
                mFragment.getString(R.string.play_list_all)

            mFragment.view?.findViewById<TextView>(ViewIds.total_anime)!!.text = ""

            mFragment.selectedPlayList = null

            mFragment.favoriteAdapter?.reset()
        }
    }
}
