/*
 * Passes the category_9_title text and the fragment's category9Id, category9Type and
 * category9Category to openCategory; the !! throws when the fragment's view is null.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.evveria.mainapp.main.home.HomeFragment

class HomeCategory9ClickListener(
    val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.openCategory(
            fragment.view?.findViewById<TextView>(ViewIds.category_9_title)!!.text.toString(),
            fragment.category9Id,
            fragment.category9Type,
            fragment.category9Category
        )
    }
}
