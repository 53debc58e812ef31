/*
 * Holds the home and browse screens' movie lists as LiveData for the UI to observe. Each load
 * method asks the repository for an Rx stream and subscribes it with an inner ResultObserver. That
 * observer posts a success into one LiveData field and, for most lists, an error into its paired
 * error field. Every subscription goes into `disposables`, which filterViewModel clears before a
 * new category is browsed. fetchAndSubscribe maps the numeric categoryType to a repository call,
 * so each list can show any ranking kind.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.evveria.base.api.model.Error
import com.evveria.base.api.model.MovieData
import com.evveria.base.api.model.MovieHistoriesData
import com.evveria.base.datahandling.ResultObserver

class HomeViewModel(val repository: MovieRepository2, db: LocalRepository? = null): BaseViewModel() {
    /**
     * This lets callers that hold a plain MovieRepository and a LocalRepository build the view
     * model with the repository wrapped in MovieRepository2.
     */
    constructor(repository: MovieRepository, db: LocalRepository) : this(MovieRepository2(repository), db)

    /**
     * Only HighlightBannerObserver writes this field. It has no error field, because that observer
     * drops errors.
     */
    val highlightData: MutableLiveData<MovieData> = MutableLiveData()
    /**
     * Written by TopRankingObserver. Its errors are dropped, so a failed load leaves the previous
     * list in place.
     */
    val topRankingData: MutableLiveData<MovieData> = MutableLiveData()
    val historyData: MutableLiveData<MovieHistoriesData> = MutableLiveData()
    val historyError: MutableLiveData<Error> = MutableLiveData()

    val weeklyData: MutableLiveData<MovieData> = MutableLiveData()
    val weeklyError: MutableLiveData<Error> = MutableLiveData()

    val recentData: MutableLiveData<MovieData> = MutableLiveData()
    val recentError: MutableLiveData<Error> = MutableLiveData()

    val popularData: MutableLiveData<MovieData> = MutableLiveData()
    val popularError: MutableLiveData<Error> = MutableLiveData()

    val haveNotWatchedData: MutableLiveData<MovieData> = MutableLiveData()
    val haveNotWatchedError: MutableLiveData<Error> = MutableLiveData()

    val recommendData: MutableLiveData<MovieData> = MutableLiveData()
    val recommendError: MutableLiveData<Error> = MutableLiveData()

    val favoriteData: MutableLiveData<MovieData> = MutableLiveData()
    val favoriteError: MutableLiveData<Error> = MutableLiveData()

    val watchlistData: MutableLiveData<MovieData> = MutableLiveData()
    val watchlistError: MutableLiveData<Error> = MutableLiveData()

    val searchData: MutableLiveData<MovieData> = MutableLiveData()
    val searchError: MutableLiveData<Error> = MutableLiveData()

    /**
     * Loads a fixed first page: movie type ALL, category "All", page 1, 20 items, always through
     * the top-ranking call.
     */
    fun loadTopRanking() {
        repository.fetchMovieTopRanking(
            MovieData.Companion.MovieType.ALL.type,
            "All",
            1,
            20
        ).subscribeWith(TopRankingObserver()).apply {
            // Registering the subscription lets filterViewModel's disposables.clear() dispose it.
            disposables.add(this)
        }
    }

    /**
     * Whatever list categoryType selects, the result lands in searchData or searchError.
     */
    fun loadMovieCategory(categoryType: Int, movieType: String, category: String, page: Int, limit: Int) {
        fetchAndSubscribe(categoryType, movieType, category, page, limit, SearchObserver())
    }

    fun loadHighlightBanner(categoryType: Int, category: String, page: Int, limit: Int) {
        fetchAndSubscribe(categoryType, MovieData.Companion.MovieType.ALL.type, category, page, limit, HighlightBannerObserver())
    }

    /**
     * Histories use their own MovieHistoriesData type, so this call bypasses fetchAndSubscribe and
     * uses HistoryObserver.
     */
    fun loadHistories(page: Int, limit: Int) {
        repository.fetchMovieHistories(page, limit).subscribeWith(HistoryObserver()).apply {
            disposables.add(this)
        }
    }

    fun loadRecentRelease(categoryType: Int, category: String, page: Int, limit: Int) {
        fetchAndSubscribe(categoryType, MovieData.Companion.MovieType.ALL.type, category, page, limit, RecentObserver())
    }

    fun loadPopular(categoryType: Int, category: String, page: Int, limit: Int) {
        fetchAndSubscribe(categoryType, MovieData.Companion.MovieType.ALL.type, category, page, limit, PopularObserver())
    }

    fun loadWeeklyRanking(categoryType: Int, category: String, page: Int, limit: Int) {
        fetchAndSubscribe(categoryType, MovieData.Companion.MovieType.ALL.type, category, page, limit, WeeklyObserver())
    }

    fun loadHaveNotWatched(categoryType: Int, category: String, page: Int, limit: Int) {
        fetchAndSubscribe(categoryType, MovieData.Companion.MovieType.ALL.type, category, page, limit, HaveNotWatchedObserver())
    }

    /**
     * The result goes to favoriteData or favoriteError. The categoryType chooses which repository
     * list is fetched.
     */
    fun loadByType(
        categoryType: Int,
        movieType: String,
        category: String,
        page: Int,
        limit: Int
    ) {
        fetchAndSubscribe(categoryType, movieType, category, page, limit, FavoriteObserver())
    }

    /**
     * Same as loadByType, but the result goes to watchlistData or watchlistError.
     */
    fun loadByTypeAlt(
        categoryType: Int,
        movieType: String,
        category: String,
        page: Int,
        limit: Int
    ) {
        fetchAndSubscribe(categoryType, movieType, category, page, limit, WatchlistObserver())
    }

    /**
     * The categoryType selects the repository call, and the observer decides which LiveData
     * receives the result. For example, categoryType 2 with WeeklyObserver fetches the weekly
     * ranking into weeklyData. Values 1 to 6 map to top ranking, weekly, popular, recent release,
     * have-not-watched and recommend-for-you.
     */
    fun fetchAndSubscribe(
        categoryType: Int,
        movieType: String,
        category: String,
        page: Int,
        limit: Int,
        observer: ResultObserver<MovieData>
    ) {
        if (categoryType == 1) {
            repository.fetchMovieTopRanking(movieType, category, page, limit)
                .subscribeWith(observer)
                .apply {
                    disposables.add(this)
                }
        } else if (categoryType == 2) {
            repository.fetchMovieWeeklyRanking(movieType, category, page, limit)
                .subscribeWith(observer).apply {
                    disposables.add(this)
                }
        } else if (categoryType == 3) {
            repository.fetchMoviePopular(movieType, category, page, limit)
                .subscribeWith(observer).apply {
                    disposables.add(this)
                }
        } else if (categoryType == 4) {
            repository.fetchMovieRecentRelease(movieType, category, page, limit)
                .subscribeWith(observer).apply {
                    disposables.add(this)
                }
        } else if (categoryType == 5) {
            repository.fetchMovieHaveNotWatched(movieType, category, page, limit)
                .subscribeWith(observer).apply {
                    disposables.add(this)
                }
        } else if (categoryType == 6) {
            // Type 6 ignores movieType, category, page and limit, because the recommend call takes
            // no arguments.
            repository.fetchMovieRecommendForYou()
                .subscribeWith(observer).apply {
                    disposables.add(this)
                }
        } else {
            // Any other value, for example 0 or 7, falls back to the popular list.
            repository.fetchMoviePopular(movieType, category, page, limit)
                .subscribeWith(observer).apply {
                    disposables.add(this)
                }
        }
    }

    inner class HighlightBannerObserver: ResultObserver<MovieData>() {
        override fun onSuccess(movieData: MovieData) {
            "HighlightBannerObserver: onSuccess - ${movieData.label} - ${movieData.data?.size}"
            // postValue can be called from a non-main thread. Observers get the value later on the
            // main thread, and only the last posted value before delivery is kept.
            highlightData.postValue(movieData)
        }

        /**
         * Errors are ignored, so the banner keeps its last value.
         */
        override fun onError(err: Error) { }
    }

    inner class TopRankingObserver: ResultObserver<MovieData>() {
        override fun onSuccess(movieData: MovieData) {
            topRankingData.postValue(movieData)
        }

        override fun onError(err: Error) { }
    }

    /**
     * The success and error callbacks of this observer and of the observers below it that post
     * errors each write to their own Data and Error pair of fields.
     */
    inner class HistoryObserver: ResultObserver<MovieHistoriesData>() {
        override fun onError(err: Error) {
            historyError.postValue(err)
        }

        override fun onSuccess(movieData: MovieHistoriesData) {
            historyData.postValue(movieData)
        }
    }

    inner class WeeklyObserver: ResultObserver<MovieData>() {
        override fun onError(err: Error) {
            weeklyError.postValue(err)
        }

        override fun onSuccess(movieData: MovieData) {
            weeklyData.postValue(movieData)
        }
    }

    inner class RecentObserver: ResultObserver<MovieData>() {
        override fun onError(err: Error) {
            recentError.postValue(err)
        }

        override fun onSuccess(movieData: MovieData) {
            recentData.postValue(movieData)
        }
    }

    inner class PopularObserver: ResultObserver<MovieData>() {
        override fun onError(err: Error) {
            popularError.postValue(err)
        }

        override fun onSuccess(movieData: MovieData) {
            popularData.postValue(movieData)
        }
    }

    inner class HaveNotWatchedObserver: ResultObserver<MovieData>() {
        override fun onError(err: Error) {
            haveNotWatchedError.postValue(err)
        }

        override fun onSuccess(movieData: MovieData) {
            haveNotWatchedData.postValue(movieData)
        }
    }

    /**
     * This observer posts to recommendData and recommendError. Type 6 in fetchAndSubscribe only
     * fills those fields if the caller passes this observer.
     */
    inner class RecommendObserver: ResultObserver<MovieData>() {
        override fun onError(err: Error) {
            recommendError.postValue(err)
        }

        override fun onSuccess(movieData: MovieData) {
            recommendData.postValue(movieData)
        }
    }

    inner class FavoriteObserver: ResultObserver<MovieData>() {
        override fun onError(err: Error) {
            favoriteError.postValue(err)
        }

        override fun onSuccess(movieData: MovieData) {
            favoriteData.postValue(movieData)
        }
    }

    inner class WatchlistObserver: ResultObserver<MovieData>() {
        override fun onError(err: Error) {
            watchlistError.postValue(err)
        }

        override fun onSuccess(movieData: MovieData) {
            watchlistData.postValue(movieData)
        }
    }

    inner class SearchObserver: ResultObserver<MovieData>() {
        override fun onError(err: Error) {
            searchError.postValue(err)
        }

        override fun onSuccess(movieData: MovieData) {
            searchData.postValue(movieData)
        }
    }

    // Browse (FilterFragment): the top-ranking list above and four rows, each loaded with the list
    // logic it drew (2 weekly ranking, 3 popular, 4 recent release, 5 not watched).
    val category2Data: MutableLiveData<MovieData> = MutableLiveData()
    val category3Data: MutableLiveData<MovieData> = MutableLiveData()
    val category4Data: MutableLiveData<MovieData> = MutableLiveData()
    val category5Data: MutableLiveData<MovieData> = MutableLiveData()
    val errorData: MutableLiveData<Throwable> = MutableLiveData()
    val loadingData: MutableLiveData<Boolean> = MutableLiveData()
    val pageData: MutableLiveData<Int> = MutableLiveData()
    val refreshData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * This differs from loadTopRanking because the caller chooses movieType and category; the page
     * stays 1 and the limit 20, and the result goes to topRankingData.
     */
    fun fetchMovieTopRanking(movieType: String, category: String) =
        fetchAndSubscribe(1, movieType, category, 1, 20, TopRankingObserver())

    /**
     * Row 2 shows whatever list categoryType selects; for example, 2 gives the weekly ranking. The
     * result goes to category2Data through a RowObserver.
     */
    fun loadCategory2(categoryType: Int, movieType: String, category: String, page: Int, limit: Int) =
        fetchAndSubscribe(categoryType, movieType, category, page, limit, RowObserver(category2Data))

    fun loadCategory3(categoryType: Int, movieType: String, category: String, page: Int, limit: Int) =
        fetchAndSubscribe(categoryType, movieType, category, page, limit, RowObserver(category3Data))

    fun loadCategory4(categoryType: Int, movieType: String, category: String, page: Int, limit: Int) =
        fetchAndSubscribe(categoryType, movieType, category, page, limit, RowObserver(category4Data))

    fun loadCategory5(categoryType: Int, movieType: String, category: String, page: Int, limit: Int) =
        fetchAndSubscribe(categoryType, movieType, category, page, limit, RowObserver(category5Data))

    /**
     * Before another category is browsed: drops the requests still on their way and the lists of
     * the previous one, so its late pages cannot land in the new rows.
     */
    fun filterViewModel() {
        // The clear covers every subscription in `disposables`, so pending history, search and
        // other home loads are dropped too, not only the browse rows.
        disposables.clear()
        // Assigning `value` uses setValue, which LiveData allows only on the main thread, so this
        // method must be called there. The rows then empty immediately rather than after a post.
        listOf(topRankingData, category2Data, category3Data, category4Data, category5Data).forEach { it.value = null }
    }

    /**
     * This is one observer type for the four browse rows; the row it fills is passed in. Errors
     * are dropped, so a failed row stays null after filterViewModel.
     */
    inner class RowObserver(private val rowData: MutableLiveData<MovieData>) : ResultObserver<MovieData>() {
        override fun onSuccess(movieData: MovieData) {
            rowData.postValue(movieData)
        }

        override fun onError(err: Error) { }
    }
}
