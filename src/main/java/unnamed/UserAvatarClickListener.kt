package unnamed

import android.view.View
import com.evveria.mainapp.main.favorites.FavoritesFragment
import com.evveria.mainapp.main.profile.ProfileFragment

/** Opens the profile screen from the favorites tab; Back returns to the tab. */
class UserAvatarClickListener(private val fragment: FavoritesFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mainActivity?.navigateToFragment(ProfileFragment.TAG, addToBackStack = true)
    }
}
