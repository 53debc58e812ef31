package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.CategoryData
import com.evveria.mainapp.main.MainActivity

/**
 * Puts newly loaded categories into the category picker, once the picker has been built.
 */
class CategoryDataObserver(private val activity: MainActivity) : Observer<CategoryData?> {
    override fun onChanged(value: CategoryData?) {
        activity.categoryAdapter?.setCategories(value?.data ?: ArrayList())
    }
}
