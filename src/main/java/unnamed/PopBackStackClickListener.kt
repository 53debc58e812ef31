package unnamed

import android.view.View
import com.evveria.mainapp.main.editprofile.EditProfileFragment

class PopBackStackClickListener(private val fragment: EditProfileFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Does nothing if the fragment is detached from its activity.
        fragment
            .fragmentActivity
            ?.supportFragmentManager
            ?.popBackStack()
    }
}
