/*
 * On click, navigates from the download list to the profile screen, added to the back stack;
 * skipped without a main activity.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.download.DownloadListFragment
import com.evveria.mainapp.main.profile.ProfileFragment

class DownloadListClickListener(
    private val fragment: DownloadListFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mainActivity?.navigateToFragment(ProfileFragment.TAG, addToBackStack = true)
    }
}
