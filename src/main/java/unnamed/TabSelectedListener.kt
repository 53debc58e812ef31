/*
 * Maps each bottom-navigation tab to the tag of its fragment and has the activity show that
 * fragment as a tab.
 */
package unnamed

import com.evveria.base.ui.BottomNavigation
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.download.DownloadListFragment
import com.evveria.mainapp.main.favorites.FavoritesFragment
import com.evveria.mainapp.main.home.HomeFragment

/**
 * Switches the main screen to the tapped bottom tab.
 */
class TabSelectedListener(private val activity: MainActivity) : BottomNavigation.OnTabSelectedListener {
    override fun onTabSelected(position: BottomNavigation.TabPosition) {
        // This when has no else branch, so every TabPosition value must have a branch here or the
        // code does not compile.
        val tag = when (position) {
            BottomNavigation.TabPosition.HOME_TAB -> HomeFragment.TAG
            BottomNavigation.TabPosition.FAVORITES_TAB -> FavoritesFragment.TAG
            BottomNavigation.TabPosition.DOWNLOAD_TAB -> DownloadListFragment.TAG
        }
        // Passed with isTab = true, unlike UserAvatarClickListener, which navigates with
        // addToBackStack = true.
        activity.navigateToFragment(tag, isTab = true)
    }
}
