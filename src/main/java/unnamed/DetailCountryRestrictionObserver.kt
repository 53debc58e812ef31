package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.CountryRestrictionData
import com.evveria.mainapp.main.detail.DetailFragment

/**
 * Observer for country restriction data
 * 
 * @property fragment The fragment
 */
class DetailCountryRestrictionObserver(
    val fragment: DetailFragment
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // Null is stored as is, which clears any earlier restriction.
        fragment.movieViewModel.countryRestriction = t as CountryRestrictionData?
    }
}
