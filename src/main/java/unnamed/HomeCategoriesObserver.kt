/*
 * Binds fetched category data to the home screen, pairing it with the user's stored favorite
 * categories.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.CategoryData
import com.evveria.base.api.model.UserFavoriteCategory
import com.evveria.mainapp.main.home.HomeFragment
import java.util.ArrayList

class HomeCategoriesObserver(
    val fragment: HomeFragment
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        val data = t as CategoryData
        // Nothing is bound when the payload has no category list.
        val categories = data.data ?: return
        // An empty list stands in when the favorites have not loaded yet.
        val dataFromDb = fragment.movieViewModel.favoriteCategories.value ?: ArrayList<UserFavoriteCategory>()
        fragment.bindCategories(dataFromDb, categories)
    }
}
