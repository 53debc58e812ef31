package unnamed

import android.content.Context

/**
 * Holds the context, API service and schedulers that repository work needs.
 */
class MovieRepository(
    val context: Context,
    val movieApi: ApiService,
    val rxSchedulers: RxSchedulers
)
