/*
 * Turns each ApiService call into an Observable of Result for callers: every public method
 * forwards its arguments to one api method and sends the reply through the private toResult
 * extension, so scheduling and wrapping live in one place. Only searchMovies changes an argument,
 * turning a null category into an empty string. The repository holds no state of its own beyond
 * its three constructor values.
 */
package unnamed

import android.content.Context
import com.evveria.base.api.model.AdConfigData
import com.evveria.base.api.model.AppConfigData
import com.evveria.base.api.model.AppNoticeData
import com.evveria.base.api.model.AvatarData
import com.evveria.base.api.model.CategoryData
import com.evveria.base.api.model.ChangePasswordRequest
import com.evveria.base.api.model.CoinConfigData
import com.evveria.base.api.model.CountryRestrictionData
import com.evveria.base.api.model.EpisodeConfig
import com.evveria.base.api.model.EpisodeDataDecryptRequest
import com.evveria.base.api.model.FavoriteRequest
import com.evveria.base.api.model.ForgotPasswordRequest
import com.evveria.base.api.model.FrameData
import com.evveria.base.api.model.GetCommentResponse
import com.evveria.base.api.model.IPGeolocationData
import com.evveria.base.api.model.LikeCommentRequest
import com.evveria.base.api.model.ListEpisodeData
import com.evveria.base.api.model.LoginRequest
import com.evveria.base.api.model.MovieData
import com.evveria.base.api.model.MovieDetailData
import com.evveria.base.api.model.MovieFavoriteData
import com.evveria.base.api.model.MovieHistoriesData
import com.evveria.base.api.model.MovieHistoryDetailData
import com.evveria.base.api.model.MovieHistoryRequest
import com.evveria.base.api.model.PlayList
import com.evveria.base.api.model.PlayListDeleteRequest
import com.evveria.base.api.model.PlayListRequest
import com.evveria.base.api.model.RegisterRequest
import com.evveria.base.api.model.RemoveAdsResponse
import com.evveria.base.api.model.ReportCommentRequest
import com.evveria.base.api.model.SearchTrackingRequest
import com.evveria.base.api.model.SelectAvatarRequest
import com.evveria.base.api.model.SelectFrameRequest
import com.evveria.base.api.model.ServerStreamConfig
import com.evveria.base.api.model.ShopAvatarData
import com.evveria.base.api.model.SuccessResponse
import com.evveria.base.api.model.UrlTokenData
import com.evveria.base.api.model.UserFavoriteCategory
import com.evveria.base.api.model.UserGetCoinBonusRequest
import com.evveria.base.api.model.UserInfo
import com.evveria.base.datahandling.Result
import com.evveria.base.datahandling.retrofitResponseToResult
import io.reactivex.Observable
import okhttp3.MultipartBody
import org.json.JSONObject

/**
 * Each method returns a new Observable per call; changing where calls run or are observed means
 * editing toResult only, not the methods.
 */
class MovieRepository(
    val context: Context,
    val movieApi: ApiService,
    val rxSchedulers: RxSchedulers
) {

    /**
     * Every call runs on io and is observed on the main thread, its reply or failure wrapped in a
     * Result.
     */
    private fun <T> ResultObservable<out T?>.toResult(): Observable<Result<T>> =
        retrofitResponseToResult<T>()
            .subscribeOn(rxSchedulers.io())
            .observeOn(rxSchedulers.androidMainThread())

    fun fetchAppConfig(): Observable<Result<AppConfigData>> = movieApi.getAppConfig().toResult()

    fun fetchServerStreamConfig(): Observable<Result<ServerStreamConfig>> = movieApi.getStreamConfig().toResult()

    /**
     * register and login both answer with UserInfo, so one observer type can handle either reply.
     */
    fun register(request: RegisterRequest): Observable<Result<UserInfo>> = movieApi.registerUser(request).toResult()

    fun login(request: LoginRequest): Observable<Result<UserInfo>> = movieApi.login(request).toResult()

    /**
     * changePassword and forgotPassword return only a SuccessResponse, not user data.
     */
    fun changePassword(request: ChangePasswordRequest): Observable<Result<SuccessResponse>> =
        movieApi.changePassword(request).toResult()

    fun forgotPassword(request: ForgotPasswordRequest): Observable<Result<SuccessResponse>> =
        movieApi.forgotPassword(request).toResult()

    /**
     * userId is nullable and is forwarded as null when absent; deviceId and deviceInfo are
     * required strings passed as given.
     */
    fun getUserInfo(userId: Int?, deviceId: String, deviceInfo: String): Observable<Result<UserInfo>> =
        movieApi.getUserInfo(userId, deviceId, deviceInfo).toResult()

    /**
     * The coin bonus config is read here and the bonus itself is posted through
     * postUserGetCoinBonus below.
     */
    fun fetchCoinConfig(): Observable<Result<CoinConfigData>> = movieApi.getCoinBonusConfig().toResult()

    fun postUserGetCoinBonus(request: UserGetCoinBonusRequest): Observable<Result<SuccessResponse>> =
        movieApi.postCoinBonus(request).toResult()

    /**
     * Returns the reply for the url as a raw JSONObject for the caller to read, whereas
     * fetchServerDataByUrlToken returns typed UrlTokenData.
     */
    fun fetchServerDataByUrlTokenFlow2(url: String): Observable<Result<JSONObject>> =
        movieApi.getJsonFromUrl(url).toResult()

    /**
     * The avatar file comes in as an already built multipart part; the reply is a list of
     * AvatarData.
     */
    fun uploadAvatar(userId: Int, file: MultipartBody.Part): Observable<Result<List<AvatarData>>> =
        movieApi.uploadAvatar(userId, file).toResult()

    /**
     * type, category, page and limit are forwarded in that order; the same four-argument shape
     * recurs in the recent, top, popular and weekly fetches below.
     */
    fun fetchMovieHaveNotWatched(type: String, category: String, page: Int, limit: Int): Observable<Result<MovieData>> =
        movieApi.getNotWatchedMovies(type, category, page, limit).toResult()

    /**
     * playListId may be null and is forwarded unchanged; page and limit follow it.
     */
    fun fetchFavorites(playListId: Int?, page: Int, limit: Int): Observable<Result<MovieFavoriteData>> =
        movieApi.getFavorites(playListId, page, limit).toResult()

    /**
     * Movie history is posted, read and deleted by movieId in the next three methods; the paged
     * list of all histories follows them.
     */
    fun postMovieHistory(movieId: Int, request: MovieHistoryRequest): Observable<Result<SuccessResponse>> =
        movieApi.postMovieHistory(movieId, request).toResult()

    fun fetchMovieHistory(movieId: Int): Observable<Result<MovieHistoryDetailData>> =
        movieApi.getMovieHistory(movieId).toResult()

    fun deleteMovieHistory(movieId: Int): Observable<Result<SuccessResponse>> =
        movieApi.deleteMovieHistory(movieId).toResult()

    fun fetchMovieHistories(page: Int, limit: Int): Observable<Result<MovieHistoriesData>> =
        movieApi.getMovieHistories(page, limit).toResult()

    /**
     * Takes its target as a url string and returns UrlTokenData, the same type decryptEpisodeData
     * yields.
     */
    fun fetchServerDataByUrlToken(url: String): Observable<Result<UrlTokenData>> = movieApi.getUrlToken(url).toResult()

    fun fetchMovieDetail(movieId: Int): Observable<Result<MovieDetailData>> = movieApi.getMovieDetail(movieId).toResult()

    fun fetchSuggestedMovies(movieId: Int): Observable<Result<MovieData>> =
        movieApi.getSuggestedMovies(movieId).toResult()

    /**
     * Playlist entries are nullable, so callers must skip null items; create and delete below
     * answer with the same list type.
     */
    fun fetchUserPlayList(): Observable<Result<List<PlayList?>>> = movieApi.getPlayLists().toResult()

    fun postUserPlayList(request: PlayListRequest): Observable<Result<List<PlayList?>>> =
        movieApi.createPlayList(request).toResult()

    fun deleteUserPlayList(request: PlayListDeleteRequest): Observable<Result<List<PlayList?>>> =
        movieApi.deletePlayList(request).toResult()

    fun postMovieFavorite(movieId: Int, favoriteRequest: FavoriteRequest): Observable<Result<SuccessResponse>> =
        movieApi.addMovieFavorite(movieId, favoriteRequest).toResult()

    fun fetchShopAvatars(userId: Int): Observable<Result<ShopAvatarData>> = movieApi.getShopAvatars(userId).toResult()

    fun postUserSelectAvatar(request: SelectAvatarRequest): Observable<Result<SuccessResponse>> =
        movieApi.selectAvatar(request).toResult()

    /**
     * postUserBuyFrame and setUserSelectFrame take the same SelectFrameRequest but reach different
     * endpoints, buyAvatarFrame and selectAvatarFrame.
     */
    fun postUserBuyFrame(request: SelectFrameRequest): Observable<Result<SuccessResponse>> =
        movieApi.buyAvatarFrame(request).toResult()

    fun fetchStoreFrame(): Observable<Result<List<FrameData>>> = movieApi.getAvatarFrames().toResult()

    fun setUserSelectFrame(request: SelectFrameRequest): Observable<Result<SuccessResponse>> =
        movieApi.selectAvatarFrame(request).toResult()

    /**
     * Here limit comes before page, the reverse of the other paged calls, so swapping them
     * silently asks for the wrong page; startPosition may be null.
     */
    fun fetchListEpisode(movieId: Int, limit: Int, page: Int, startPosition: Int?): Observable<Result<ListEpisodeData>> =
        movieApi.getEpisodes(movieId, limit, page, startPosition).toResult()

    fun postSearchTracking(request: SearchTrackingRequest): Observable<Result<SuccessResponse>> =
        movieApi.trackSearch(request).toResult()

    fun fetchSearchTopRanking(): Observable<Result<MovieData>> = movieApi.getSearchTopRanking().toResult()

    fun fetchMovieRecentRelease(type: String, category: String, page: Int, limit: Int): Observable<Result<MovieData>> =
        movieApi.getRecentReleases(type, category, page, limit).toResult()

    fun fetchMovieTopRanking(type: String, category: String, page: Int, limit: Int): Observable<Result<MovieData>> =
        movieApi.getTopRanking(type, category, page, limit).toResult()

    fun fetchMoviePopular(type: String, category: String, page: Int, limit: Int): Observable<Result<MovieData>> =
        movieApi.getPopularMovies(type, category, page, limit).toResult()

    fun fetchMovieWeeklyRanking(type: String, category: String, page: Int, limit: Int): Observable<Result<MovieData>> =
        movieApi.getWeeklyRanking(type, category, page, limit).toResult()

    /**
     * Takes no type, category or paging, unlike the other list fetches.
     */
    fun fetchMovieRecommendForYou(): Observable<Result<MovieData>> = movieApi.getRecommendedMovies().toResult()

    /**
     * The search screen may pass no category; the server then gets an empty one.
     */
    fun searchMovies(keyWord: String, category: String?, year: Int?, page: Int, limit: Int): Observable<Result<MovieData>> =
        movieApi.searchMovies(keyWord, category.orEmpty(), year, page, limit).toResult()

    fun fetchMovieCategories(): Observable<Result<CategoryData>> = movieApi.getCategories().toResult()

    fun fetchUserFavoriteCategory(): Observable<Result<List<UserFavoriteCategory>>> =
        movieApi.getFavoriteCategories().toResult()

    fun fetchAdConfig(): Observable<Result<AdConfigData>> = movieApi.getAdConfig().toResult()

    fun fetchCountryRestriction(): Observable<Result<CountryRestrictionData>> = movieApi.getCountryRestriction().toResult()

    /**
     * Like the url-token fetches, the target is given as a url string rather than fixed in the
     * api.
     */
    fun getIPGeolocation(url: String): Observable<Result<IPGeolocationData>> = movieApi.getIpGeolocation(url).toResult()

    fun fetchAppNotice(): Observable<Result<AppNoticeData>> = movieApi.getAppNotice().toResult()

    fun fetchEpisodeConfig(): Observable<Result<EpisodeConfig>> = movieApi.getEpisodeServerConfig().toResult()

    fun checkRemoveAds(): Observable<Result<RemoveAdsResponse>> = movieApi.checkRemoveAds().toResult()

    /**
     * userId is sent with movieId, page and limit; all four are plain Ints.
     */
    fun fetchMovieComments(movieId: Int, userId: Int, page: Int, limit: Int): Observable<Result<GetCommentResponse>> =
        movieApi.getMovieComments(movieId, userId, page, limit).toResult()

    /**
     * Sends the episode request and gets back UrlTokenData, the same type as
     * fetchServerDataByUrlToken.
     */
    fun decryptEpisodeData(episodeData: EpisodeDataDecryptRequest): Observable<Result<UrlTokenData>> =
        movieApi.decryptEpisodeData(episodeData).toResult()

    /**
     * Comment ids are Long, unlike the Int movie and user ids used elsewhere.
     */
    fun postReportComment(commentId: Long, request: ReportCommentRequest): Observable<Result<SuccessResponse>> =
        movieApi.reportComment(commentId, request).toResult()

    fun postLikeComment(commentId: Long, likeRequest: LikeCommentRequest): Observable<Result<SuccessResponse>> =
        movieApi.likeComment(commentId, likeRequest).toResult()
}
