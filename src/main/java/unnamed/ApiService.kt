package unnamed

import com.evveria.base.api.model.AdConfigData
import com.evveria.base.api.model.AppConfigData
import com.evveria.base.api.model.AppNoticeData
import com.evveria.base.api.model.AvatarData
import com.evveria.base.api.model.CategoryData
import com.evveria.base.api.model.ChangePasswordRequest
import com.evveria.base.api.model.CoinConfigData
import com.evveria.base.api.model.CommentRequest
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
import com.evveria.base.api.model.PostCommentResponse
import com.evveria.base.api.model.RegisterRequest
import com.evveria.base.api.model.RemoveAdsResponse
import com.evveria.base.api.model.ReportCommentRequest
import com.evveria.base.api.model.SearchTrackingRequest
import com.evveria.base.api.model.SelectAvatarRequest
import com.evveria.base.api.model.SelectFrameRequest
import com.evveria.base.api.model.ServerStreamConfig
import com.evveria.base.api.model.SetUserNameRequest
import com.evveria.base.api.model.ShopAvatarData
import com.evveria.base.api.model.SuccessResponse
import com.evveria.base.api.model.UrlTokenData
import com.evveria.base.api.model.UserFavoriteCategory
import com.evveria.base.api.model.UserGetCoinBonusRequest
import com.evveria.base.api.model.UserInfo
import com.evveria.base.api.model.UserUpdateProfileRequest
import com.evveria.base.api.model.VoteRequest

import io.reactivex.Observable
import okhttp3.MultipartBody

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The observable that Retrofit's RxJava 2 call adapter returns for a response body.
 */
typealias ResultObservable<T> = Observable<T>

interface ApiService {

    /**
     * Đây là API để app lấy giá trị cấu hình app trên server
     */
    @GET("app-config")
    fun getAppConfig(): ResultObservable<AppConfigData>

    /**
     * Đây là API để app lấy giá trị cấu hình stream trên server
     */
    @GET("stream-config")
    fun getStreamConfig(): ResultObservable<ServerStreamConfig>

    /**
     * Với API này app kiểm tra tài khoản đang đăng nhập trên thiết bị
     */
    @GET("user/verify")
    fun verifyUser(): ResultObservable<SuccessResponse>

    /**
     * Đây là API để đăng ký tài khoản
     */
    @POST("user/register")
    fun registerUser(@Body registerRequest: RegisterRequest): ResultObservable<UserInfo>

    /**
     * Đây là API để đăng nhập tài khoản
     */
    @POST("user/login")
    fun login(@Body loginRequest: LoginRequest): ResultObservable<UserInfo>

    /**
     * Với API này người dùng có thể đặt tên người dùng
     */
    @POST("user/set-name")
    fun setUserName(@Body body: SetUserNameRequest): ResultObservable<UserInfo?>

    /**
     * API này cho phép người dùng trên app thay đổi mật khẩu hiện tại bằng mật khẩu mới
     */
    @POST("user/change-password")
    fun changePassword(@Body changePasswordRequest: ChangePasswordRequest) :ResultObservable<SuccessResponse?>

    /**
     * Với API này người dùng quên mật khẩu có thể đặt lại mật khẩu
     */
    @POST("user/forgot-password")
    fun forgotPassword(@Body forgotPasswordRequest: ForgotPasswordRequest) :ResultObservable<SuccessResponse?>

    /**
     * Với API này người dùng có thể cập nhật thông tin cá nhân
     */
    @POST("user/update")
    fun updateProfile(@Body userUpdateProfileRequest: UserUpdateProfileRequest): ResultObservable<SuccessResponse?>

    /**
     * Với API này người dùng có thể lấy thông tin của mình
     *
     * @param userId nếu có thì userId được gửi đi, không thì null
     * @param deviceId id của thiết bị
     * @param deviceInfo thông tin của thiết bị
     */
    @GET("user-info")
    fun getUserInfo(
        @Query("user_id") userId: Int?,
        @Query("device_id") deviceId: String,
        @Query("device_info") deviceInfo: String
    ): ResultObservable<UserInfo>

    /**
     * Lấy cấu hình coin bonus
     */
    @GET("coin-bonus")
    fun getCoinBonusConfig() : ResultObservable<CoinConfigData>

    /**
     * Gửi yêu cầu nhận coin bonus của người dùng
     */
    @POST("user/coin-bonus")
    fun postCoinBonus(@Body coinBonus: UserGetCoinBonusRequest): ResultObservable<SuccessResponse?>

    /**
     * Lấy dữ liệu JSON từ một url bất kỳ
     *
     * @param urlRequest url cần gọi
     */
    @GET
    fun getJsonFromUrl(@Url urlRequest: String) : ResultObservable<JSONObject?>

    /**
     * Tải ảnh đại diện của người dùng lên server
     */
    @Multipart
    @POST("shop/user/upload-avatar")
    fun uploadAvatar(@Part("user_id") userId: Int, @Part file: MultipartBody.Part): ResultObservable<List<AvatarData>>

    /**
     * Lấy các phim người dùng chưa xem
     */
    @GET("movie/have-not-watched")
    fun getNotWatchedMovies(
        @Query("type") type: String,
        @Query("category") category: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): ResultObservable<MovieData>

    /**
     * Lấy danh sách yêu thích của người dùng, có thể lọc theo playlist
     */
    @GET("user/favorites")
    fun getFavorites(
        @Query("play_list_id") playListId: Int?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): ResultObservable<MovieFavoriteData>

    /**
     * Gửi lịch sử xem của phim
     */
    @POST("movie/{id}/history")
    fun postMovieHistory(
        @Path("id") movieId: Int,
        @Body movieHistory: MovieHistoryRequest
    ): ResultObservable<SuccessResponse?>

    /**
     * Lấy lịch sử xem của phim
     */
    @GET("movie/{id}/history")
    fun getMovieHistory(@Path("id") id: Int): ResultObservable<MovieHistoryDetailData>

    /**
     * Xoá lịch sử xem của phim
     */
    @HTTP(method = "DELETE", path = "movie/{id}/history", hasBody = false)
    fun deleteMovieHistory(@Path("id") id: Int): ResultObservable<SuccessResponse?>

    /**
     * Lấy danh sách lịch sử xem phim của người dùng
     */
    @GET("movie/histories")
    fun getMovieHistories(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): ResultObservable<MovieHistoriesData?>

    /**
     * Người dùng đưa 1 url lên để lấy chuỗi token
     *
     * @param url url cần lấy chuỗi token
     */
    @GET
    fun getUrlToken(@Url url: String): ResultObservable<UrlTokenData>

    /**
     * Người dùng lấy thông tin phim
     */
    @GET("movie/{id}")
    fun getMovieDetail(@Path("id") id: Int): ResultObservable<MovieDetailData?>

    /**
     * Lấy các phim đề xuất cho phim này
     */
    @GET("movie/{id}/suggestion")
    fun getSuggestedMovies(@Path("id") movieId: Int): ResultObservable<MovieData?>

    /**
     * Người dùng gọi API này lấy danh sách playList
     */
    @GET("user/play-list")
    fun getPlayLists(): ResultObservable<List<PlayList?>?>

    /**
     * Người dùng gọi API này tạo PlayList mới
     */
    @POST("user/play-list")
    fun createPlayList(@Body body: PlayListRequest): ResultObservable<List<PlayList?>?>

    /**
     * Người dùng gọi API này xoá PlayList đã tạo
     */
    @HTTP(method = "DELETE", path = "user/play-list", hasBody = true)
    fun deletePlayList(@Body body: PlayListDeleteRequest): ResultObservable<List<PlayList?>?>

    /**
     * Người dùng gọi API này thực hiện chức năng yêu thích
     */
    @POST("movie/{id}/favorite")
    fun addMovieFavorite(@Path("id") movieId: Int, @Body body: FavoriteRequest): ResultObservable<SuccessResponse?>

    /**
     * Người dùng gọi API lấy list shop avatar
     */
    @GET("shop/avatars")
    fun getShopAvatars(@Query("user_id") userId: Int) : ResultObservable<ShopAvatarData>

    /**
     * Người dùng gọi API chọn avatar
     */
    @POST("shop/user/select-avatar")
    fun selectAvatar(@Body body: SelectAvatarRequest) : ResultObservable<SuccessResponse?>

    /**
     * Người dùng gọi API mua frame
     */
    @POST("shop/user/buy-avatar-frame")
    fun buyAvatarFrame(@Body body: SelectFrameRequest) : ResultObservable<SuccessResponse?>

    /**
     * Người dùng gọi API lấy list frame
     */
    @GET("shop/avatar-frames")
    fun getAvatarFrames() : ResultObservable<List<FrameData>>

    /**
     * Người dùng gọi API select frame
     */
    @POST("shop/user/select-avatar-frame")
    fun selectAvatarFrame(@Body body: SelectFrameRequest) : ResultObservable<SuccessResponse?>

    /**
     * Lấy thông tin các tập của 1 phim
     *
     * @param movieId id phim muốn lấy danh sách
     * @param page số trang
     * @param limit số lượng phần tử
     * @param startPosition vị trí bắt đầu, có thể null
     */
    @GET("movie/{id}/episodes")
    fun getEpisodes(
        @Path("id") movieId: Int,
        @Query("limit") limit: Int,
        @Query("page") page: Int,
        @Query("start_position") startPosition: Int?
    ): ResultObservable<ListEpisodeData?>

    /**
     * Gửi thông tin về việc đánh giá phim
     *
     * @param movieId id phim được đánh giá
     * @param request nội dung đánh giá
     */
    @POST("movie/{id}/vote")
    fun voteMovie(@Path("id") movieId: Int, @Body request: VoteRequest): ResultObservable<SuccessResponse?>

    /**
     * Yêu cầu server biết mình đã tìm kiếm cái gì
     *
     * @param trackingRequest Đối tượng chứa key cần gửi đi
     */
    @POST("search-tracking")
    fun trackSearch(@Body trackingRequest: SearchTrackingRequest): ResultObservable<SuccessResponse?>

    /**
     * Lấy bảng xếp hạng tìm kiếm
     */
    @GET("search-top-ranking")
    fun getSearchTopRanking(): ResultObservable<MovieData?>

    /**
     * Lấy các phim mới phát hành gần đây
     *
     * @param type loại phim
     * @param category Dùng để lấy 1 chuyên mục cụ thể của phim
     * @param page số trang
     * @param limit số lượng phần tử
     */
    @GET("movie/recent-release")
    fun getRecentReleases(
        @Query("type") type: String,
        @Query("category") category: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): ResultObservable<MovieData?>

    /**
     * Lấy bảng xếp hạng phim
     *
     * @param type loại phim
     * @param category Dùng để lấy 1 chuyên mục cụ thể của phim
     * @param page số trang
     * @param limit số lượng phần tử
     */
    @GET("movie/top-ranking")
    fun getTopRanking(
        @Query("type") type: String,
        @Query("category") category: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): ResultObservable<MovieData?>

    /**
     * Lấy các phim phổ biến
     *
     * @param type loại phim
     * @param category Dùng để lấy 1 chuyên mục cụ thể của phim
     * @param page số trang
     * @param limit số lượng phần tử
     */
    @GET("movie/popular")
    fun getPopularMovies(
        @Query("type") type: String,
        @Query("category") category: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): ResultObservable<MovieData?>

    /**
     * Lấy bảng xếp hạng phim theo tuần
     *
     * @param type loại phim
     * @param category Dùng để lấy 1 chuyên mục cụ thể của phim
     * @param page số trang
     * @param limit số lượng phần tử
     */
    @GET("movie/weekly-ranking")
    fun getWeeklyRanking(
        @Query("type") type: String,
        @Query("category") category: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): ResultObservable<MovieData?>

    /**
     * If you want see recommend movie, please call these API
     */
    @GET("movie/recommend")
    fun getRecommendedMovies(): ResultObservable<MovieData?>

    /**
     * Tìm kiếm phim
     *
     * @param keyword Nội dung tìm kiếm
     * @param category Dùng để lấy 1 chuyên mục cụ thể của phim
     * @param year Năm sản xuất
     * @param page số trang
     * @param limit số lượng phần tử
     */
    @GET("search")
    fun searchMovies(
        @Query("key_word") keyword: String,
        @Query("category") category: String,
        @Query("year") year: Int?,
        @Query("page") page: Int, @Query("limit") limit: Int
    ): ResultObservable<MovieData?>

    /**
     * Lấy các chuyên mục có trên server cho các phim
     */
    @GET("movie/categories")
    fun getCategories(): ResultObservable<CategoryData?>

    /**
     * Lấy các chuyên mục yêu thích của người dùng
     */
    @GET("user/favorite-categories")
    fun getFavoriteCategories(): ResultObservable<List<UserFavoriteCategory>?>

    /**
     * Lấy dữ liệu của các quảng cáo
     */
    @GET("ad-config")
    fun getAdConfig(): ResultObservable<AdConfigData?>

    /**
     * Lấy thông tin giới hạn theo quốc gia
     */
    @GET("country-restriction")
    fun getCountryRestriction() : ResultObservable<CountryRestrictionData?>

    /**
     * Lấy thông tin vị trí địa lý theo IP từ url được truyền vào
     */
    @GET
    fun getIpGeolocation(@Url url: String) : ResultObservable<IPGeolocationData?>

    /**
     * Lấy thông báo của app
     */
    @GET("app-notice")
    fun getAppNotice() : ResultObservable<AppNoticeData?>

    /**
     * Lấy cấu hình server của tập phim
     */
    @GET("episode-server-config")
    fun getEpisodeServerConfig() : ResultObservable<EpisodeConfig?>

    /**
     * Kiểm tra người dùng có bỏ được quảng cáo hay không
     */
    @GET("user/check-remove-ads")
    fun checkRemoveAds() : ResultObservable<RemoveAdsResponse?>

    /**
     * Posts a new comment on the movie identified by movieId. Unlike most write calls here, the
     * response type is not nullable, so the converter must produce a PostCommentResponse.
     */
    @POST("movie/{id}/comment")
    fun postMovieComment(
        @Path("id") movieId: Int,
        @Body request: CommentRequest
    ): ResultObservable<PostCommentResponse>

    /**
     * Yêu cầu lấy danh sách bình luận cho phim này
     */
    @GET("movie/{id}/comments")
    fun getMovieComments(
        @Path("id") movieId: Int,
        @Query("user_id") userId: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): ResultObservable<GetCommentResponse>

    /**
     * Giải mã dữ liệu tập phim
     */
    @POST("episode-data-decrypt")
    fun decryptEpisodeData(@Body source: EpisodeDataDecryptRequest): ResultObservable<UrlTokenData?>

    /**
     * Báo cáo bình luận
     */
    @POST("comment/{id}/report")
    fun reportComment(
        @Path("id") commentId: Long,
        @Body request: ReportCommentRequest
    ): ResultObservable<SuccessResponse?>

    /**
     * Thích bình luận
     */
    @POST("comment/{id}/like")
    fun likeComment(@Path("id") commentId: Long, @Body request: LikeCommentRequest): ResultObservable<SuccessResponse?>
}
