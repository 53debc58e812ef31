/*
 * Holds the app-wide state that the screens observe, as LiveData fields and a few plain fields
 * filled from server replies. Most fetch methods subscribe an inner ResultObserver to a
 * MovieRepository stream and add the subscription to the inherited disposables. The observer casts
 * the untyped reply to the expected model, then posts it, writes SharedPreferences through
 * appPreferences, or updates fields such as userAgent and adsDetailTimeout. Login, logout and
 * user-info replies are linked through pendingRefresh and the companion's reloadAll, which
 * restarts the config, ad, country, playlist and favorite-category fetches.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.evveria.R
import com.evveria.base.api.model.AdConfigData
import com.evveria.base.api.model.AdData
import com.evveria.base.api.model.AppConfigData
import com.evveria.base.api.model.AppNoticeData
import com.evveria.base.api.model.CategoryData
import com.evveria.base.api.model.CoinConfigData
import com.evveria.base.api.model.CountryRestrictionData
import com.evveria.base.api.model.EpisodeConfig
import com.evveria.base.api.model.Error
import com.evveria.base.api.model.FavoriteRequest
import com.evveria.base.api.model.IPGeolocationData
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.MovieData
import com.evveria.base.api.model.PlayList
import com.evveria.base.api.model.PlayListDeleteRequest
import com.evveria.base.api.model.PlayListRequest
import com.evveria.base.api.model.RemoveAdsResponse
import com.evveria.base.api.model.SuccessResponse
import com.evveria.base.api.model.UserFavoriteCategory
import com.evveria.base.api.model.UserInfo
import com.evveria.base.datahandling.ResultObserver
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Locale

/**
 * The constructor arguments are exposed as public properties, and the companion's reloadAll
 * reaches appPreferences and the fetch methods through them.
 */
class MovieViewModel(
    context: Context,
    movieRepository: MovieRepository,
    db: LocalRepository,
    appPreferences: AppPreferences,
    requestHeaderProvider: RequestHeaderProvider
) : BaseViewModel() {
  /**
   * Kept for reading the base_url resource in getIPGeolocation and for the device id that
   * CoinBonusObserver sends.
   */
  val appContext = context
  val movieRepository: MovieRepository = movieRepository
  val appPreferences: AppPreferences = appPreferences
  val requestHeaderProvider: RequestHeaderProvider = requestHeaderProvider
  /**
   * This starts true in init and changes only when an app-config reply carries a non-null
   * inReview.
   */
  val inReview: MutableLiveData<Boolean> = MutableLiveData()
  val appConfig: MutableLiveData<AppConfigData> = MutableLiveData()
  val appNotice: MutableLiveData<AppNoticeData> = MutableLiveData()
  /**
   * Becomes true after an app-config success and false after an error, so observers can tell a
   * failed load from one still pending.
   */
  val appConfigLoaded: MutableLiveData<Boolean> = MutableLiveData()
  val isLoading: MutableLiveData<Boolean> = MutableLiveData()
  var userInfo: MutableLiveData<UserInfo> = MutableLiveData()
  var userError: MutableLiveData<Error> = MutableLiveData()
  val coinConfig: MutableLiveData<CoinConfigData> = MutableLiveData()
  val isEpisodeLoading: MutableLiveData<Boolean> = MutableLiveData()
  val isPlayListLoading: MutableLiveData<Boolean> = MutableLiveData()
  /**
   * The default is 5 * 60 * 1000 = 300000 ms. AppConfigObserver replaces it with timeShowAdsDetail
   * as is, with no unit conversion.
   */
  var adsDetailTimeout: Long = 5 * 60 * 1000;
  /**
   * This desktop browser string is kept until an app-config reply supplies its own userAgent.
   */
  var userAgent: String =
      "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.121 Safari/537.36";

  /**
   * Kotlin runs initializers in textual order, so this block can only touch properties declared
   * above it. setValue also requires the view model to be built on the main thread.
   */
  init {
    inReview.setValue(true)
    isLoading.setValue(false)
  }

  /**
   * This is a var because RemoveAdsObserver swaps in a new empty instance. Observers attached to
   * the old instance receive nothing further and must observe the new one.
   */
  var adData: MutableLiveData<AdData> = MutableLiveData()
  /**
   * Set true when an ad-config reply has no adData, or from the remove-ads check.
   */
  val isAdRemoved: MutableLiveData<Boolean> = MutableLiveData()
  val adConfigLoaded: MutableLiveData<Boolean> = MutableLiveData()
  val isNoticeLoading: MutableLiveData<Boolean> = MutableLiveData()
  val isCoinLoading: MutableLiveData<Boolean> = MutableLiveData()
  val isGeoLoading: MutableLiveData<Boolean> = MutableLiveData()
  val isHistoryLoading: MutableLiveData<Boolean> = MutableLiveData()
  val isFavoriteLoading: MutableLiveData<Boolean> = MutableLiveData()
  var loginSucceeded: MutableLiveData<Boolean> = MutableLiveData()
  var loginError: MutableLiveData<Error> = MutableLiveData()
  var dataRefreshed: MutableLiveData<Boolean> = MutableLiveData()
  var favoriteRefreshed: MutableLiveData<Boolean> = MutableLiveData()
  val playLists: MutableLiveData<List<PlayList>> = MutableLiveData()
  /**
   * Set by logout. UserInfoObserver clears it and runs reloadAll once, for the first user-info
   * reply after logout.
   */
  var pendingRefresh = false
  val countryRestriction: MutableLiveData<CountryRestrictionData> = MutableLiveData()
  /**
   * Stays 1 until an episode-config reply carries switchEpisodeServer.
   */
  var switchEpisodeServer = 1
  val categoryData: MutableLiveData<CategoryData> = MutableLiveData()
  val favoriteCategories: MutableLiveData<List<UserFavoriteCategory>> = MutableLiveData()
  /**
   * reloadAll sets this to false.
   */
  var needsReload = false
  var items: MutableList<EpisodeServerCache> = mutableListOf<EpisodeServerCache>()
  /**
   * These stay false until app config loads, and a reply that lacks the flag resets them to false.
   */
  var showRateApp = false
  var showNormalBanner = false
  fun fetchAppConfig() {
    disposables.add(
        movieRepository.fetchAppConfig().subscribeWith(AppConfigObserver())
    )
  }

  fun fetchAdConfig() {
    disposables.add(
        movieRepository.fetchAdConfig().subscribeWith(AdConfigObserver())
    )
  }

  fun fetchCountryRestriction() {
    disposables.add(
        movieRepository.fetchCountryRestriction().subscribeWith(CountryRestrictionObserver())
    )
  }

  fun fetchUserFavoriteCategories() {
    disposables.add(
        movieRepository.fetchUserFavoriteCategory().subscribeWith(UserFavoriteCategoryObserver())
    )
  }

  /**
   * AppConfigObserver writes this key only for a non-blank URL. The value after ?: is used only if
   * getString returns null despite the first default.
   */
  fun getUrlMakeCookie(): String {
    return appPreferences.prefs.getString("url_make_cookie_key", "https://www3.gogoanime.cm/")
        ?: "https://www1.gogoanime.bid/"
  }

  fun getSavedUserId(): Int {
    return appPreferences.userId
  }

  fun getUserName(): String? {
    return appPreferences.prefs.getString("user_name_key", "")
  }

  /**
   * LoginObserver writes true to is_login and logout writes false.
   */
  fun isLoggedIn(): Boolean {
    return appPreferences.prefs.getBoolean("is_login", false)
  }

  /**
   * setValue asserts the main thread, so callers on other threads must not use this.
   */
  fun setLoading(loading: Boolean) {
    isLoading.setValue(loading)
  }

  /**
   * The reply is cast to AppConfigData, so any other type throws. Each optional field is applied
   * only when non-null, so absent fields keep earlier values, except the two banner/rate flags.
   * The setValue on inReview means onSuccess is expected on the main thread.
   */
  inner class AppConfigObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      val appConfigData = value as AppConfigData
      appConfigData.inReview?.let { inReview ->
        this@MovieViewModel.inReview.setValue(inReview)
      }
      appConfigLoaded.postValue(true)
      appConfigData.showAdsInPlayer?.let { shouldShow ->
        StringHelpers.putBooleanPref(appPreferences.prefs, "show_ads_id_player", shouldShow)
      }
      // timeShowAdsDetail is converted with toLong and stored unscaled.
      appConfigData.timeShowAdsDetail?.let { timeout ->
        adsDetailTimeout = timeout.toLong()
      }
      appConfigData.castAppId?.let { appId ->
        StringHelpers.putStringPref(appPreferences.prefs, "google_cast_app_id", appId)
      }
      // A blank URL is ignored, so the previously saved URL or the built-in default stays in
      // effect.
      appConfigData.urlMakeCookie?.let { url ->
        if (url.isNotBlank())
          StringHelpers.putStringPref(appPreferences.prefs, "url_make_cookie_key", url)
      }
      appConfigData.userAgent?.let { ua ->
        userAgent = ua
      }
      // This replaces the whole headers value held by the shared requestHeaderProvider.
      appConfigData.requestHeader?.let { h ->
        requestHeaderProvider.headers = h
      }
      this@MovieViewModel.showNormalBanner = appConfigData.isShowNormalBanner ?: false
      this@MovieViewModel.showRateApp = appConfigData.isShowRateApp ?: false
      // Posted last, after the preferences and plain fields are written, so observers of appConfig
      // see those values already updated.
      appConfig.postValue(appConfigData)
    }

    /**
     * On failure, every config-derived field keeps its default or previous value.
     */
    override fun onError(err: Error) {
      appConfigLoaded.postValue(false)
    }
  }

  /**
   * For example, a reply with adData null posts isAdRemoved true and leaves the adData LiveData
   * holding whatever it had before.
   */
  inner class AdConfigObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      val adConfigData = value as AdConfigData
      adConfigData.adData?.let { adData ->
        this@MovieViewModel.adData.postValue(adData)
      }
      isAdRemoved.postValue(adConfigData.adData == null)
      adConfigLoaded.postValue(true)
    }

    override fun onError(err: Error) {
      adConfigLoaded.postValue(false)
    }
  }

  /**
   * Errors are ignored, so appNotice keeps any earlier notice.
   */
  inner class AppNoticeObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      val appNoticeData = value as AppNoticeData
      appNotice.postValue(appNoticeData)
    }

    override fun onError(err: Error) {
      // nothing to do
    }
  }

  /**
   * An item without an id sends nothing. The reply is only cast, so the local history list is not
   * changed here.
   */
  fun deleteMovieHistory(dataMovieHistoriesData: ItemMovieData) {
    dataMovieHistoriesData.id?.let { movieId ->
      disposables.add(
          movieRepository.deleteMovieHistory(movieId.toInt()).subscribeWith(DeleteMovieHistoryObserver())
      )
    }
  }

  /**
   * The reply goes to UserPlayListObserver, which treats it as the full playlist list and
   * republishes it with the ALL entry in front.
   */
  fun deleteUserPlayList(playList: PlayList) {
    playList.id?.let { playListId ->
      disposables.add(
          movieRepository.deleteUserPlayList(PlayListDeleteRequest(playListId.toInt()))
              .subscribeWith(UserPlayListObserver())
      )
    }
  }

  /**
   * A null userId tells the repository that no account id is known, which lets the server hand out
   * a guest.
   */
  fun fetchUserInfo(deviceId: String) {
    var userId: Int? = appPreferences.userId
    // -1 means no user id has been saved yet
    if (userId == -1) {
      userId = null
    }
    // For example, manufacturer "acme", model "x1" and SDK 33 give "ACME-X1: Android 33".
    var deviceInfo =
        Build.MANUFACTURER.uppercase(Locale.getDefault()) + "-" + Build.MODEL.uppercase(
            Locale.getDefault()
        ) + ": Android " + Build.VERSION.SDK_INT

    disposables.add(
        movieRepository.getUserInfo(userId, deviceId, deviceInfo).subscribeWith(
            UserInfoObserver()
        )
    )
  }

  /**
   * The reply is handled exactly like fetchUserPlayList's, replacing playLists.
   */
  fun createPlayList(playListName: String) {
    disposables.add(
        movieRepository.postUserPlayList(PlayListRequest(playListName))
            .subscribeWith(UserPlayListObserver())
    )
  }

  fun fetchUserPlayList() {
    disposables.add(
        movieRepository.fetchUserPlayList().subscribeWith(UserPlayListObserver())
    )
  }

  inner class RemoveAdsObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      val removeAdsResponse = value as RemoveAdsResponse
      // A reply with a null isRemove changes nothing.
      removeAdsResponse.isRemove?.let { isRemoved ->
        if (isAdRemoved.value != isRemoved) {
          isAdRemoved.setValue(isRemoved)
        }
        if (isRemoved) {
          // The ad data is dropped by replacing the holder, not by posting null, so observers of
          // the old adData see no change.
          this@MovieViewModel.adData = MutableLiveData<AdData>()
        }
      }
    }

    override fun onError(err: Error) {
      // do nothing
    }
  }

  /**
   * Saves the returned id and username to preferences, using "" for a missing name. setValue here
   * needs a main-thread callback.
   */
  inner class UserInfoObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      val passwordInfo = value as UserInfo
      this@MovieViewModel.userInfo.setValue(passwordInfo)
      passwordInfo.userId?.let { userId ->
        appPreferences.userId = userId.toInt()
      }
      appPreferences.setUserName(passwordInfo.username ?: "")

      // The flag is cleared before reloadAll, so later user-info replies, such as the one after a
      // coin bonus, do not reload again.
      if (pendingRefresh) {
        pendingRefresh = false
        reloadAll(this@MovieViewModel)
      }
    }

    override fun onError(err: Error) {
      userError.setValue(err)
    }
  }

  /**
   * The first entry is always a synthetic ALL playlist with a null id. For example, a server reply
   * of [A, B] becomes [ALL, A, B].
   */
  inner class UserPlayListObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      val args = value as List<PlayList>
      val tempList = mutableListOf<PlayList>()
      tempList.add(PlayList(null, "ALL"))
      tempList.addAll(args)
      playLists.postValue(tempList)
    }

    /**
     * On failure observers still get a list, holding only ALL.
     */
    override fun onError(error: Error) {
      val tempList = mutableListOf<PlayList>()
      tempList.add(PlayList(null, "ALL"))
      playLists.postValue(tempList)
    }
  }

  inner class GeolocationObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      val ipGeolocationData = value as IPGeolocationData
      // A missing country is stored as "", and getUserCountry then returns "".
      val country = ipGeolocationData.country ?: ""
      StringHelpers.putStringPref(appPreferences.prefs, "user_country", country)
    }

    override fun onError(err: Error) {
    }
  }

  inner class CountryRestrictionObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      val countryRestriction = value as CountryRestrictionData
      this@MovieViewModel.countryRestriction.postValue(countryRestriction)
    }

    override fun onError(err: Error) {
    }
  }

  inner class EpisodeConfigObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      val episodeConfig = value as EpisodeConfig
      // The value is converted with toInt and overwrites the default of 1.
      episodeConfig.switchEpisodeServer?.let { setServer ->
        this@MovieViewModel.switchEpisodeServer = setServer.toInt()
      }
    }

    override fun onError(err: Error) {
    }
  }

  inner class CategoryObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      val args = value as CategoryData
      this@MovieViewModel.categoryData.postValue(args)
    }

    override fun onError(err: Error) {
    }
  }

  /**
   * Example: favorites [Action, Drama, Comedy] with the stored key "Action,Drama" split into
   * [Action, Drama], each removing its first matching title, so [Comedy] is posted. Once every
   * title has been removed, the full copy is posted and the key is cleared. This class only reads
   * and clears the key.
   */
  inner class UserFavoriteCategoryObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      // The cast list itself is mutated by the removals below.
      val favoriteCategories = value as MutableList<UserFavoriteCategory>
      // A copy is taken before the removals so the full list is still available when all entries
      // have been shown.
      val tempFavoriteCategories = favoriteCategories.toMutableList()
      val showedCategoriesJoin =
          appPreferences.prefs.getString("user_favorite_categories_showed", "") ?: ""
      val showedCategories = showedCategoriesJoin.split(",")
      debugLog("showedCategories: $showedCategories")
      // Drop categories already shown; once all were shown, start over with the full list
      showedCategories.forEach { showedCategory ->
        favoriteCategories.firstOrNull { category ->
          category.title == showedCategory
        }?.let { category ->
          favoriteCategories.remove(category)
        }
      }
      if (favoriteCategories.isEmpty()) {
        this@MovieViewModel.favoriteCategories.postValue(tempFavoriteCategories)
        StringHelpers.putStringPref(
            appPreferences.prefs,
            "user_favorite_categories_showed",
            ""
        )
      } else {
        this@MovieViewModel.favoriteCategories.postValue(favoriteCategories)
      }
    }

    /**
     * On failure an empty list is posted, so observers can stop waiting.
     */
    override fun onError(err: Error) {
      favoriteCategories.postValue(mutableListOf())
    }
  }

  /**
   * The flag flips locally first, with null counting as not favorite, so the first toggle makes it
   * favorite. The server call follows, and errors do not roll the flag back.
   */
  fun toggleFavorite(movie: ItemMovieData, playListId: Int?) {
    val isFavorite = !(movie.isFavorite ?: false)
    movie.isFavorite = isFavorite
    // Favoriting subscribes the device to the messaging topic "movie-<id>" and to "category-<id>"
    // for each category. Unfavoriting unsubscribes only the movie topic.
    if (isFavorite) {
      movie.id?.let { movieId ->
        FirebaseMessaging.getInstance().subscribeToTopic("movie-${movieId.toInt()}")
      }
      movie.categories?.forEach { categoryId ->
        FirebaseMessaging.getInstance().subscribeToTopic("category-${categoryId}")
      }
    } else {
      movie.id?.let { movieId ->
        FirebaseMessaging.getInstance().unsubscribeFromTopic("movie-${movieId.toInt()}")
      }
    }
    // An item without an id is flipped locally but never sent. A null playListId is passed through
    // in the request.
    movie.id?.let { movieId ->
      disposables.add(
          movieRepository.postMovieFavorite(movieId.toInt(), FavoriteRequest(isFavorite, playListId))
              .subscribeWith(MovieFavoriteObserver())
      )
    }
  }

  /**
   * Only the reply's type is checked here, and nothing is updated on success or error.
   */
  inner class MovieFavoriteObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      value as SuccessResponse
    }

    override fun onError(error: Error) {
    }
  }

  inner class SuccessObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      value as SuccessResponse
    }

    override fun onError(err: Error) {
    }
  }

  inner class DeleteMovieHistoryObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      value as SuccessResponse
    }

    override fun onError(err: Error) {
    }
  }

  inner class CoinConfigObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      val coinConfigData = value as CoinConfigData
      coinConfig.postValue(coinConfigData)
    }

    override fun onError(err: Error) {

    }
  }

  /**
   * The id, username and is_login are saved before reloadAll runs, so the refetches start after
   * the account is stored. Unlike UserInfoObserver, this uses postValue.
   */
  inner class LoginObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      val userInfo = value as UserInfo
      userInfo.userId?.let { userId ->
        appPreferences.userId = userId.toInt()
      }
      appPreferences.setUserName(userInfo.username ?: "")
      StringHelpers.putBooleanPref(appPreferences.prefs, "is_login", true)
      this@MovieViewModel.userInfo.postValue(userInfo)
      loginSucceeded.postValue(true)
      reloadAll(this@MovieViewModel)
    }

    /**
     * On failure is_login and the saved id stay unchanged.
     */
    override fun onError(err: Error) {
      loginError.postValue(err)
    }
  }

  inner class MovieDataObserver : ResultObserver<Any>() {
    override fun onSuccess(value: Any?) {
      val args = value as MovieData
      this@MovieViewModel.movieData.postValue(args)
    }

    override fun onError(error: Error) {
    }
  }

  /**
   * Filled only by MovieDataObserver, which getSearchTopRanking uses.
   */
  val movieData: MutableLiveData<MovieData> = MutableLiveData()

  /** Set by MainActivity: whether the window has a display cutout. */
  val hasDisplayCutout: MutableLiveData<Boolean> = MutableLiveData()

  /** Set by MainActivity on each touch while an EditText has focus: true when outside it. */
  val touchOutsideEditText: MutableLiveData<Boolean> = MutableLiveData()

  fun fetchCoinConfig() {
    disposables.add(
        movieRepository.fetchCoinConfig().subscribeWith(CoinConfigObserver())
    )
  }

  fun fetchMovieCategories() {
    disposables.add(
        movieRepository.fetchMovieCategories().subscribeWith(CategoryObserver())
    )
  }

  /** Looks up the country of this device's IP; GeolocationObserver stores it as user_country. */
  fun getIPGeolocation() {
    // The path is appended directly, so the base_url resource must end with a slash.
    val url = appContext.getString(R.string.base_url) + "ip-geolocation"
    disposables.add(
        movieRepository.getIPGeolocation(url).subscribeWith(GeolocationObserver())
    )
  }

  fun getUserCountry(): String {
    return appPreferences.prefs.getString("user_country", "") ?: ""
  }

  /**
   * The reply is handled by RemoveAdsObserver, which can replace the adData holder.
   */
  fun checkRemoveAds() {
    disposables.add(
        movieRepository.checkRemoveAds().subscribeWith(RemoveAdsObserver())
    )
  }

  fun fetchAppNotice() {
    disposables.add(
        movieRepository.fetchAppNotice().subscribeWith(AppNoticeObserver())
    )
  }

  /** Reloads what the server data shown app-wide depends on. */
  fun refresh() {
    // The same reload runs after login and after the guest user info that follows logout.
    reloadAll(this)
  }

  fun debugLog(message: String) {
    Log.d("MovieViewModel", message)
  }

  // Browse (FilterFragment) observes both; a play-list result there closes its sheet.
  val resultData: MutableLiveData<SuccessResponse> = MutableLiveData()
  val statusData: MutableLiveData<Boolean> = MutableLiveData()

  /** switch_episode_server: the detail screen's source mode (3: encrypted episode data). */
  fun fetchEpisodeConfig() {
    disposables.add(
        movieRepository.fetchEpisodeConfig().subscribeWith(EpisodeConfigObserver())
    )
  }

  /** True while the search top ranking loads. */
  val movieState: MutableLiveData<Boolean> = MutableLiveData()
  /** True resets the favorites tab to the ALL playlist. */
  val playListSelected: MutableLiveData<Boolean> = MutableLiveData()
  val isBottomSheetBannerAvailable: MutableLiveData<Boolean> = MutableLiveData()

  /**
   * movieState is set synchronously, so this must run on the main thread. doFinally posts false on
   * success, error or disposal alike.
   */
  fun getSearchTopRanking() {
    movieState.value = true
    disposables.add(
        movieRepository.fetchSearchTopRanking()
            .doFinally { movieState.postValue(false) }
            .subscribeWith(MovieDataObserver())
    )
  }

  /**
   * Success goes through LoginObserver, which saves the account and reloads all data; failure goes
   * to loginError.
   */
  fun login(accountName: String, password: String) {
    disposables.add(movieRepository.login(com.evveria.base.api.model.LoginRequest(accountName, password)).subscribeWith(LoginObserver()))
  }

  /** A new account is logged in at once, so LoginObserver handles the reply as for a login. */
  fun register(email: String, accountName: String, password: String) {
    disposables.add(
        movieRepository.register(com.evveria.base.api.model.RegisterRequest(email, accountName, password)).subscribeWith(LoginObserver())
    )
  }

  /**
   * Forgets the account on this device: the next user-info makes the server hand out a guest again,
   * and the data of the account is reloaded for that guest once it arrives.
   */
  fun logout(deviceId: String) {
    // is_login, the id and the name are cleared before fetchUserInfo, so the request goes out with
    // a null userId. pendingRefresh is set first so that reply triggers reloadAll.
    StringHelpers.putBooleanPref(appPreferences.prefs, "is_login", false)
    appPreferences.userId = -1
    appPreferences.setUserName("")
    pendingRefresh = true
    fetchUserInfo(deviceId)
  }

  /**
   * The reply only triggers CoinBonusObserver, which fetches user info again.
   */
  fun postUserGetCoinBonus(userId: Int, coinBonus: Int) {
    disposables.add(
        movieRepository.postUserGetCoinBonus(com.evveria.base.api.model.UserGetCoinBonusRequest(userId, coinBonus))
            .subscribeWith(CoinBonusObserver())
    )
  }

  /** The server raised the balance: user info is fetched again so the screens show it. */
  inner class CoinBonusObserver : ResultObserver<Any>() {
    /**
     * The new user info arrives through UserInfoObserver, which also runs a pending reload if one
     * is set.
     */
    override fun onSuccess(value: Any?) {
      fetchUserInfo(AppUtils.getDeviceId(appContext))
    }

    override fun onError(err: Error) {
    }
  }

  // The downloads tab (DownloadListFragment) observes these besides userInfo and the ad flags.
  val videoListLiveData: MutableLiveData<List<VideoItem>> = MutableLiveData()
  val errorLiveData: MutableLiveData<Error> = MutableLiveData()

  // Set true once each ad SDK has started (false when it failed); ad screens load banners and
  // interstitials of a network only after its flag is true.
  val applovinInitialized: MutableLiveData<Boolean> = MutableLiveData()
  val ironSourceInitialized: MutableLiveData<Boolean> = MutableLiveData()
  val unityInitialized: MutableLiveData<Boolean> = MutableLiveData()
  val tapjoyInitialized: MutableLiveData<Boolean> = MutableLiveData()

  companion object {
    // This is a static helper taking the instance, so inner observers and refresh share one path.
    fun reloadAll(movieViewModel: MovieViewModel) {
      movieViewModel.needsReload = false
      // apply writes the preference in memory at once, so the favorite-category reply that follows
      // reads the cleared key.
      movieViewModel.appPreferences.prefs.edit()
          .putString("user_favorite_categories_showed", "")
          .apply()
      movieViewModel.fetchAppConfig()
      movieViewModel.fetchAdConfig()
      movieViewModel.fetchCountryRestriction()
      movieViewModel.fetchUserPlayList()
      movieViewModel.fetchUserFavoriteCategories()
      // These are posted as soon as the requests start, not when their replies arrive.
      movieViewModel.dataRefreshed.postValue(true)
      movieViewModel.favoriteRefreshed.postValue(true)
    }
  }
}
