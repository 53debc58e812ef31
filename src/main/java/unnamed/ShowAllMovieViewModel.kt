/*
 * Loads paged movie lists and publishes them as LiveData. loadMovies picks a repository call by
 * type, subscribes one of the two inner observers to it, and adds the subscription to the base
 * class's disposables. Each observer posts a success to its own LiveData, and both post errors to
 * the shared errorLiveData.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.evveria.base.api.model.Error
import com.evveria.base.api.model.MovieData
import com.evveria.base.api.model.MovieHistoriesData
import com.evveria.base.datahandling.ResultObserver

/**
 * Movie view model
 */
class ShowAllMovieViewModel(val movieRepository: MovieRepository2, db: LocalRepository) : BaseViewModel() {
    /**
     * Movie live data
     */
    val movieLiveData: MutableLiveData<MovieData> = MutableLiveData()
    /**
     * Movie histories live data
     */
    val movieHistoriesLiveData: MutableLiveData<MovieHistoriesData> = MutableLiveData()
    /**
     * Error live data
     */
    val errorLiveData: MutableLiveData<Error> = MutableLiveData()

    /**
     * Movie data observer
     */
    inner class MovieDataObserver : ResultObserver<Any>() {
        override fun onError(e: Error) {
            errorLiveData.postValue(e)
        }

        // postValue hands the result over to the main thread, so this may run on any thread the
        // stream uses; the cast expects the stream to emit MovieData.
        override fun onSuccess(data: Any) {
            data as MovieData
            movieLiveData.postValue(data)
        }
    }

    /**
     * Movie history data observer
     */
    inner class MovieHistoryDataObserver : ResultObserver<Any>() {
        override fun onError(e: Error) {
            errorLiveData.postValue(e)
        }

        /**
         * Only the type 7 request uses this observer, so its results go to movieHistoriesLiveData
         * instead of movieLiveData.
         */
        override fun onSuccess(data: Any) {
            data as MovieHistoriesData
            movieHistoriesLiveData.postValue(data)
        }
    }

    /**
     * Load movie
     */
    fun loadMovies(type: Int, movieType: String, category: String, page: Int, limit: Int) {
        // Type 3 loads popular movies, 4 recent releases, 5 movies not yet watched and 7 watch
        // histories; any other value falls back to popular, the same as 3. For example, type 7
        // with page 2 and limit 20 calls fetchMovieHistories(2, 20) and ignores movieType and
        // category.
        when (type) {
            3 -> {
                // Each call adds its subscription to disposables, so calling loadMovies again adds
                // another subscription next to the earlier one rather than replacing it.
                disposables.add(
                    movieRepository.fetchMoviePopular(
                        movieType,
                        category,
                        page,
                        limit
                    )
                        .subscribeWith(MovieDataObserver())
                )
            }

            4 -> {
                disposables.add(
                    movieRepository.fetchMovieRecentRelease(
                        movieType,
                        category,
                        page,
                        limit
                    )
                        .subscribeWith(MovieDataObserver())
                )
            }

            5 -> {
                disposables.add(
                    movieRepository.fetchMovieHaveNotWatched(
                        movieType,
                        category,
                        page,
                        limit
                    )
                        .subscribeWith(MovieDataObserver())
                )
            }

            7 -> {
                disposables.add(
                    movieRepository.fetchMovieHistories(
                        page,
                        limit
                    )
                        .subscribeWith(MovieHistoryDataObserver())
                )
            }

            else -> {
                disposables.add(
                    movieRepository.fetchMoviePopular(
                        movieType,
                        category,
                        page,
                        limit
                    )
                        .subscribeWith(MovieDataObserver())
                )
            }
        }
    }
}
