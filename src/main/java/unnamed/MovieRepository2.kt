/*
 * Wraps a MovieRepository and forwards each call to it, passing the arguments in the same order
 * and returning its observable unchanged. No caching, mapping or scheduling happens here, so
 * threading and errors are whatever the wrapped source gives. Calls without a forward here go
 * through dataSource.
 */
package unnamed

import com.evveria.base.api.model.EpisodeDataDecryptRequest
import com.evveria.base.api.model.FavoriteRequest
import com.evveria.base.api.model.ListEpisodeData
import com.evveria.base.api.model.MovieData
import com.evveria.base.api.model.MovieHistoriesData
import com.evveria.base.api.model.SuccessResponse
import com.evveria.base.api.model.UrlTokenData
import com.evveria.base.datahandling.Result
import io.reactivex.Observable
import org.json.JSONObject

/**
 * The repository's observable; out-projected, so a stream of Result<X> serves where a method
 * declares Result<X?>?.
 */
typealias RxStream<T> = Observable<out T>

class MovieRepository2(private val movieRemoteDataSource: MovieRepository) {

    /**
     * The wrapped data source, for the calls that have no forward here.
     */
    val dataSource: MovieRepository get() = movieRemoteDataSource

    fun decryptEpisodeData(episodeData: EpisodeDataDecryptRequest): RxStream<Result<UrlTokenData?>?> {
        return movieRemoteDataSource.decryptEpisodeData(
            episodeData
        )
    }

    // Takes limit before page, unlike fetchMovieHistories and the listing calls below;
    // startPosition is forwarded as given, including null, with no default put in its place.
    fun fetchListEpisode(movieId: Int, limit: Int, page: Int, startPosition: Int?): RxStream<Result<ListEpisodeData?>?> {
        return movieRemoteDataSource.fetchListEpisode(
            movieId,
            limit,
            page,
            startPosition
        )
    }

    // This and the popular, recent-release, top-ranking and weekly-ranking calls share the order
    // type, category, page, limit, so keep arguments aligned when editing any of them.
    fun fetchMovieHaveNotWatched(
        type: String,
        category: String,
        page: Int,
        limit: Int
    ): RxStream<Result<MovieData?>?> {
        return movieRemoteDataSource.fetchMovieHaveNotWatched(
            type,
            category,
            page,
            limit
        )
    }

    fun fetchMovieHistories(page: Int, limit: Int): RxStream<Result<MovieHistoriesData?>?> {
        return movieRemoteDataSource.fetchMovieHistories(page, limit)
    }

    fun fetchMoviePopular(
        type: String,
        category: String,
        page: Int,
        limit: Int
    ): RxStream<Result<MovieData?>?> {
        return movieRemoteDataSource.fetchMoviePopular(type, category, page, limit)
    }

    fun fetchMovieRecentRelease(
        type: String,
        category: String,
        page: Int,
        limit: Int
    ): RxStream<Result<MovieData?>?> {
        return movieRemoteDataSource.fetchMovieRecentRelease(
            type,
            category,
            page,
            limit
        )
    }

    fun fetchMovieTopRanking(
        type: String,
        category: String,
        page: Int,
        limit: Int
    ): RxStream<Result<MovieData?>?> {
        return movieRemoteDataSource.fetchMovieTopRanking(type, category, page, limit)
    }

    fun fetchMovieWeeklyRanking(
        type: String,
        category: String,
        page: Int,
        limit: Int
    ): RxStream<Result<MovieData?>?> {
        return movieRemoteDataSource.fetchMovieWeeklyRanking(type, category, page, limit)
    }

    // Takes no paging or filter arguments, unlike the other listing calls.
    fun fetchMovieRecommendForYou(): RxStream<Result<MovieData?>?> {
        return movieRemoteDataSource.fetchMovieRecommendForYou()
    }

    // Takes the same URL input as the Flow2 variant below but is typed as a nullable Result of
    // UrlTokenData.
    fun fetchServerDataByUrlToken(url: String): RxStream<Result<UrlTokenData?>?> {
        return movieRemoteDataSource.fetchServerDataByUrlToken(url)
    }

    // Unlike the other forwards, the element here is a non-null Result holding a raw JSONObject.
    fun fetchServerDataByUrlTokenFlow2(url: String): RxStream<Result<JSONObject>> {
        return movieRemoteDataSource.fetchServerDataByUrlTokenFlow2(url)
    }

    // The movie id and request body are forwarded together; the reply is typed as a nullable
    // Result of SuccessResponse.
    fun postMovieFavorite(movieId: Int, favoriteRequest: FavoriteRequest): RxStream<Result<SuccessResponse?>?> {
        return movieRemoteDataSource.postMovieFavorite(movieId, favoriteRequest)
    }
}
