/*
 * Applies app config to a detail fragment. A positive video cache expiry becomes the view model's
 * cache duration, and non-blank video header pairs are written into the fragment's request
 * headers.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.AppConfigData
import com.evveria.mainapp.main.detail.DetailFragment

class DetailConfigObserver(val fragment: DetailFragment) : Observer<AppConfigData?> {
    override fun onChanged(config: AppConfigData?) {
        // A zero, negative or missing value keeps the current cache duration.
        config?.videoCacheExpireTime?.toLong()?.let { expireTime ->
            if (expireTime > 0) {
                fragment.movieViewModel.cacheDurationMillis = expireTime
            }
        }

        // Store the configured video headers, skipping blank keys or values
        config?.videoHeader?.forEach { header ->
            val key = header.key
            val value = header.value
            if (!key.isNullOrBlank() && !value.isNullOrBlank()) {
                // A repeated key overwrites the earlier value, and headers are never removed here.
                fragment.requestHeaders[key] = value
            }
        }
    }
}
