/*
 * Loads up to four independent movie lists through one shared query dispatcher, and exposes each
 * list's outcome as LiveData. A load call picks a repository query by list type, subscribes an
 * observer for that slot, and adds the subscription to the inherited disposables. The observer
 * then posts either the data or the error to its own pair of fields, so the four slots never
 * overwrite one another.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.evveria.base.api.model.Error
import com.evveria.base.api.model.MovieData
import com.evveria.base.datahandling.ResultObserver

class MovieListViewModel(private val movieRepository: MovieRepository2, db: LocalRepository): BaseViewModel() {

    /**
     * Posts successful results to firstResult and ignores errors, so after a failure firstResult
     * keeps its last value.
     */
    inner class FirstResultObserver: ResultObserver<MovieData>(){
        override fun onError(err: Error) {

        }

        override fun onSuccess(movieData: MovieData) {
            firstResult.postValue(movieData)
        }
    }

    /**
     * Sends the first slot's data to firstSuccess and its errors to firstError. The second, third
     * and fourth observers follow the same pattern for their own fields.
     */
    inner class FirstListObserver: ResultObserver<MovieData>(){
        override fun onError(err: Error) {
            firstError.postValue(err)
        }

        override fun onSuccess(movieData: MovieData) {
            firstSuccess.postValue(movieData)
        }
    }

    inner class SecondListObserver: ResultObserver<MovieData>(){
        override fun onError(err: Error) {
            secondError.postValue(err)
        }

        override fun onSuccess(movieData: MovieData) {
            secondSuccess.postValue(movieData)
        }
    }

    inner class ThirdListObserver: ResultObserver<MovieData>(){
        override fun onError(err: Error) {
            thirdError.postValue(err)
        }

        override fun onSuccess(movieData: MovieData) {
            thirdSuccess.postValue(movieData)
        }
    }

    inner class FourthListObserver: ResultObserver<MovieData>(){
        override fun onError(err: Error) {
            fourthError.postValue(err)
        }

        override fun onSuccess(movieData: MovieData) {
            fourthSuccess.postValue(movieData)
        }
    }

    /**
     * postValue may be called from the subscription's thread, and observers receive the value on
     * the main thread. If several posts arrive before dispatch, only the last one is delivered.
     */
    var firstResult =  MutableLiveData<MovieData>()
    var firstSuccess =  MutableLiveData<MovieData>()
    val firstError =  MutableLiveData<Error>()
    var secondSuccess =  MutableLiveData<MovieData>()
    val secondError =  MutableLiveData<Error>()
    var thirdSuccess =  MutableLiveData<MovieData>()
    val thirdError =  MutableLiveData<Error>()
    var fourthSuccess =  MutableLiveData<MovieData>()
    val fourthError =  MutableLiveData<Error>()

    // Picks the repository query by list type; unknown types fall back to the popular list
    private fun fetchMovies(listType: Int, movieType: String, category: String, page: Int, limit: Int, observer: ResultObserver<MovieData>){
        // subscribeWith returns the observer itself, and that observer is what is stored in
        // disposables. For example, listType 1 falls to the else branch and runs the same popular
        // query as listType 3.
        when (listType) {
            2 -> {
                disposables.add(movieRepository.fetchMovieWeeklyRanking(movieType, category, page, limit)
                    .subscribeWith(observer))
            }
            3 -> {
                disposables.add(movieRepository.fetchMoviePopular(movieType, category, page, limit)
                    .subscribeWith(observer))
            }
            4 -> {
                disposables.add(movieRepository.fetchMovieRecentRelease(movieType, category, page, limit)
                    .subscribeWith(observer))
            }
            5 -> {
                disposables.add(movieRepository.fetchMovieHaveNotWatched(movieType, category, page, limit)
                    .subscribeWith(observer))
            }
            else -> {
                disposables.add(movieRepository.fetchMoviePopular(movieType, category, page, limit)
                    .subscribeWith(observer))
            }
        }
    }

    /**
     * Every call builds a fresh observer, so overlapping calls run side by side. Whichever request
     * finishes last decides what is left in firstSuccess or firstError.
     */
    fun loadFirstList(listType: Int, movieType: String, category: String, page: Int, limit: Int){
		fetchMovies(listType, movieType, category, page, limit, FirstListObserver())
    }

    fun loadSecondList(listType: Int, movieType: String, category: String, page: Int, limit: Int){
        fetchMovies(listType, movieType, category, page, limit, SecondListObserver())
    }

    fun loadThirdList(listType: Int, movieType: String, category: String, page: Int, limit: Int){
        fetchMovies(listType, movieType, category, page, limit, ThirdListObserver())
    }

    fun loadFourthList(listType: Int, movieType: String, category: String, page: Int, limit: Int){
        fetchMovies(listType, movieType, category, page, limit, FourthListObserver())
    }
}
