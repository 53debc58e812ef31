package unnamed

import com.evveria.base.datahandling.Result
import io.reactivex.Observable

/**
 * The local repository the view models use: search history and followed movies from the Room
 * database. Each call runs on the io scheduler and is delivered on the main thread.
 */
class LocalRepository(
    val localDao: LocalDao,
    val historyDao: HistoryDao,
    val movieDao: MovieDao,
    val followDao: FollowDataDao,
    val pageDao: PageDao,
    private val rxSchedulers: RxSchedulers
) {
    val searchDao get() = pageDao
    val searchHistoryDao get() = pageDao
    val dao get() = followDao
    val followService get() = followDao

    fun getAllSearchHistory(): Observable<Result<MutableList<SearchHistory>>> =
        query { Result(pageDao.getAll(), null) }

    fun isSearchHistoryExists(searchHistory: SearchHistory): Observable<Result<Boolean>> =
        schedule(Observable.create(SearchHistoryExistsSubscriber(this, searchHistory)))

    fun addSearchHistory(searchHistory: SearchHistory): Observable<Result<Boolean>> =
        schedule(Observable.create(SearchHistoryObservable(this, searchHistory)))

    fun updateSearchHistory(searchHistory: SearchHistory): Observable<Result<Boolean>> =
        query { Result(pageDao.update(searchHistory) > 0, null) }

    fun removeSearchHistory(searchHistory: SearchHistory): Observable<Result<Boolean>> =
        query { Result(pageDao.delete(searchHistory) > 0, null) }

    fun addFollowData(followData: FollowData): Observable<Result<Boolean>> =
        schedule(Observable.create(FollowStatusSource(this, followData)))

    /** Changes a follow record already stored (unfollow, follow again). */
    fun updateFollowData(followData: FollowData): Observable<Result<Boolean>> =
        query { Result(followDao.updateFollowData(followData) > 0, null) }

    /** A Result with null data when the movie is not followed. */
    fun getFollowDataById(id: Int): Observable<Result<FollowData?>> =
        query { Result(followDao.findById(id), null) }

    private fun <T : Any> query(block: () -> T): Observable<T> = schedule(Observable.fromCallable(block))

    private fun <T> schedule(source: Observable<T>): Observable<T> =
        source.subscribeOn(rxSchedulers.io()).observeOn(rxSchedulers.androidMainThread())
}
