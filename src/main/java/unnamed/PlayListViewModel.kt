/*
 * Fetches one page of favorites through the repository's data source. It posts the page to
 * playListState or the failure to errorState. postValue lets this work from the observer's thread.
 * Each subscription joins the inherited disposables.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.evveria.base.api.model.Error
import com.evveria.base.api.model.MovieFavoriteData
import com.evveria.base.datahandling.ResultObserver

/**
 * The favorites tab's pages: the favorites of one playlist, or of all when the id is null.
 */
class PlayListViewModel(
    private val movieRepository: MovieRepository2,
    private val entityRepository: LocalRepository
) : BaseViewModel() {

    val playListState = MutableLiveData<MovieFavoriteData>()
    val errorState = MutableLiveData<Error>()

    fun loadPlayListMovies(playListId: Int?, pageNumber: Int, pageSize: Int) {
        disposables.add(
            movieRepository.dataSource.fetchFavorites(playListId, pageNumber, pageSize)
                .subscribeWith(PlayListMoviesObserver())
        )
    }

    /**
     * Inner, so it can post into this view model's LiveData fields.
     */
    private inner class PlayListMoviesObserver : ResultObserver<MovieFavoriteData>() {
        override fun onSuccess(value: MovieFavoriteData) {
            playListState.postValue(value)
        }

        override fun onError(error: Error) {
            errorState.postValue(error)
        }
    }
}
