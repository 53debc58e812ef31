/*
 * Drives the search screen. Movie search results and errors are posted to LiveData, and a locally
 * stored keyword history supplies up to five suggestions for the current query. The history is
 * mirrored in the in-memory allItems list, which add, remove and load operations change alongside
 * their database calls. Each search builds a tracking request that postSearchTracking sends once a
 * movie id is known. Every Rx subscription is added to the inherited disposables.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.evveria.base.api.model.Conditions
import com.evveria.base.api.model.Error
import com.evveria.base.api.model.MovieData
import com.evveria.base.api.model.SearchTrackingRequest
import com.evveria.base.api.model.SuccessResponse
import com.evveria.base.datahandling.ResultObserver

class SearchViewModel(
    private val movieRepository: MovieRepository,
    private val db: LocalRepository
) : BaseViewModel() {

    /**
     * Null until the first searchMovies call, so postSearchTracking does nothing before any
     * search.
     */
    private var trackingRequest: SearchTrackingRequest? = null
    val movieLiveData = MutableLiveData<MovieData>()
    val errorLiveData = MutableLiveData<Error>()

    /**
     * In-memory copy of the history that filterSuggestions reads; it is changed locally without
     * waiting for the database result.
     */
    private val allItems = ArrayList<SearchHistory>()
    val suggestionsLiveData = MutableLiveData<MutableList<SearchHistory>>()
    /**
     * Last query passed to updateQuery, reused when the stored history finishes loading.
     */
    private var query = ""

    /** Loads the stored history; the suggestions for the current query follow. */
    fun getAllHistory() {
        disposables.add(db.getAllSearchHistory().subscribeWith(AllItemsObserver()))
    }

    /** Stores the keyword with the current time: a new row, or a newer time for a stored one. */
    fun updateSearchHistory(keyWord: String) {
        val history = SearchHistory(keyWord, System.currentTimeMillis())
        // Removing any entry with the same keyword first keeps a single entry per keyword in
        // allItems.
        allItems.removeAll { it.keyWord == keyWord }
        allItems.add(history)
        disposables.add(
            db.isSearchHistoryExists(history)
                .flatMap { if (it.data == true) db.updateSearchHistory(history) else db.addSearchHistory(history) }
                .subscribeWith(BooleanObserver())
        )
    }

    fun removeSearchHistory(searchHistory: SearchHistory) {
        allItems.remove(searchHistory)
        disposables.add(db.removeSearchHistory(searchHistory).subscribeWith(BooleanObserver()))
    }

    fun updateQuery(query: String) {
        this.query = query
        filterSuggestions(query)
    }

    fun postSearchTracking(movieId: Int) {
        trackingRequest?.apply {
            this.movieId = movieId
            disposables.add(movieRepository.postSearchTracking(this).subscribeWith(SearchTrackingObserver()))
        }
    }

    fun searchMovies(keyWord: String, category: String?, year: Int?, page: Int, limit: Int) {
        disposables.add(
                movieRepository.searchMovies(keyWord, category, year, page, limit)
                        .subscribeWith(SearchDataObserver())
        )
        // Built right after the search starts, with the keyword, category and year as conditions;
        // a later search replaces it.
        trackingRequest =
                SearchTrackingRequest(Conditions(keyWord, null, null, category, null, year, null), null)
    }

    private inner class SearchTrackingObserver : ResultObserver<Any>() {
        override fun onSuccess(o: Any?) {
            val successResponse = o as SuccessResponse
        }

        override fun onError(err: Error) {
        }
    }

    private inner class SearchDataObserver : ResultObserver<Any>() {

        override fun onSuccess(o: Any?) {
            val movieData = o as MovieData
            movieLiveData.postValue(movieData)
        }

        override fun onError(err: Error) {
            errorLiveData.postValue(err)
        }
    }

    fun filterSuggestions(keyWord: String) {
        val newList = ArrayList<SearchHistory>()

        // Sorts newest first, then keeps entries whose keyword contains the query as a
        // case-sensitive substring; an empty query matches every entry.
        allItems.sortedWith(ScoreComparator()).filter { it.keyWord.contains(keyWord) }
            .forEachIndexed { _, item ->
                newList.add(item)
            }
        // At most five suggestions are published: with eight matches, the five newest are kept.
        // The value is set directly, so this must run on the main thread.
        if (newList.size > 5) {
            suggestionsLiveData.value = newList.subList(0, 5).toMutableList()
        } else {
            suggestionsLiveData.value = newList.toMutableList()
        }

    }

    class ScoreComparator : Comparator<SearchHistory> {
        override fun compare(lhs: SearchHistory?, rhs: SearchHistory?): Int {
            // Arguments are swapped so the larger updateAt sorts first: times 200 and 100 order as
            // 200, 100. A null item or time sorts after non-null ones.
            return compareValues(rhs?.updateAt, lhs?.updateAt)
        }
    }

    private inner class AllItemsObserver : ResultObserver<Any>() {

        override fun onSuccess(o: Any?) {
            // Loaded rows are appended to whatever allItems already holds, and the suggestions are
            // then recomputed for the last query.
            allItems.addAll((o as List<SearchHistory>).sortedWith(ScoreComparator()))
            filterSuggestions(query)
        }

        override fun onError(err: Error) {
        }
    }

    private inner class BooleanObserver : ResultObserver<Any>() {

        override fun onSuccess(o: Any?) {
            val result = o as Boolean
        }

        override fun onError(err: Error) {
        }
    }

}
