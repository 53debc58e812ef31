package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import com.evveria.R
import com.evveria.mainapp.main.profile.ProfileFragment

/**
 * Opens the app's community page, on the app's server, in an outside app.
 */
class JoinWithUsClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val url = fragment.getString(R.string.base_url) + "page/join-with-us"
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
