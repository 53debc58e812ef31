/*
 * Runs the app's main screen: fragments are swapped inside one container, and bottom sheets and
 * dialogs cover movie detail, playlists, categories, country restriction, errors and notices.
 * onCreate starts the view model fetches, attaches LiveData observers that are given this
 * activity, and shows the splash fragment, which showHomeFragment replaces when called.
 * currentFragmentTag is the shared record of what is on screen: navigateToFragment hides the
 * fragment under it and shows or adds the target, while splash, home and setCurrentFragmentTag set
 * it directly. openMovie and openUrl put an interstitial in front of navigation by storing pending
 * state that adListener consumes when the ad closes, deferring to onResume while paused. The ad
 * SDK init methods return early once the view model marks their SDK initialized, and onDestroy
 * schedules a periodic reminder that the next onCreate cancels.
 */
package com.evveria.mainapp.main

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.applovin.sdk.AppLovinSdk
import com.evveria.R
import com.evveria.base.api.model.Error
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.PlayList
import com.evveria.base.ui.BaseFragment
import com.evveria.base.ui.BottomNavigation
import com.evveria.mainapp.main.bottomsheet.MovieDetailBottomSheet
import com.evveria.mainapp.main.bottomsheet.playlist.PlayListBottomSheetFragment
import com.evveria.mainapp.main.changepassword.ChangePasswordFragment
import com.evveria.mainapp.main.detail.DetailFragment
import com.evveria.mainapp.main.download.DownloadListFragment
import com.evveria.mainapp.main.editprofile.EditProfileFragment
import com.evveria.mainapp.main.favorites.FavoritesFragment
import com.evveria.mainapp.main.forgotpassword.ForgotPasswordFragment
import com.evveria.mainapp.main.home.HomeFragment
import com.evveria.mainapp.main.privacypolicy.PrivacyPolicyFragment
import com.evveria.mainapp.main.profile.ProfileFragment
import com.evveria.mainapp.main.search.SearchFragment
import com.evveria.mainapp.main.splash.SplashFragment
import com.evveria.mainapp.main.store.StoreFragment
import com.evveria.mainapp.service.RemindUserService
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.ironsource.mediationsdk.IronSource
import com.tapjoy.TJConnectListener
import com.tapjoy.Tapjoy
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import unnamed.ActivityIntentRunnable
import unnamed.AdDataObserver
import unnamed.AdRemovedObserver
import unnamed.AppLovinInitListener
import unnamed.AppUtils
import unnamed.DetailSheetInReviewObserver
import unnamed.CategoryAdapter
import unnamed.CategoryCloseClickListener
import unnamed.CategoryDataObserver
import unnamed.CastStateChangeListener
import unnamed.CookieWebViewClient
import unnamed.CountryRestrictionClickListener
import unnamed.NoticeDismissClickListener
import unnamed.NoticeExitClickListener
import unnamed.GooglePlayServicesClickListener
import unnamed.InterstitialAdManager
import unnamed.LoadingDialog
import unnamed.MainActivityDismissClickListener
import unnamed.MainActivityPlaylistObserver
import unnamed.AppConfigLoadedObserver
import unnamed.MovieViewModel
import unnamed.TabSelectedListener
import unnamed.TapjoyEarnedCurrencyListener
import unnamed.TapjoyObserver
import unnamed.UpdateDialogClickListener
import unnamed.ViewIds
import java.util.Hashtable
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

class MainActivity : AppCompatActivity() {

    /**
     * Pixel height of the system status bar, filled in by onCreate; stays 0 when the platform
     * dimen is not found.
     */
    var statusBarHeight: Int = 0

    /**
     * Detail fragment waiting behind an interstitial, stored together with pendingFragmentTag by
     * openMovie and read by adListener.onAdClosed or, after a pause, by onResume. Nothing here
     * clears it after use; the flags isAdPending and isFragmentPending decide whether it is acted
     * on.
     */
    private var pendingFragment: Fragment? = null

    // Assigned from outside once the ad configuration is known
    var adManager: InterstitialAdManager? = null

    /**
     * Tag of the fragment currently shown in R.id.container. navigateToFragment compares against
     * it to skip same-tag calls and looks it up to find the fragment to hide; onCreate,
     * showHomeFragment and setCurrentFragmentTag set it without any hide or show.
     */
    private var currentFragmentTag: String? = null

    /**
     * Built on first access through AppUtils.getViewModel; LazyThreadSafetyMode.NONE skips
     * locking, which assumes the first access never happens from two threads at once.
     */
    val viewModel: MovieViewModel by lazy(LazyThreadSafetyMode.NONE) {
        AppUtils.getViewModel(this, MovieViewModel::class, null, null)
    }

    /**
     * URL to open with ACTION_VIEW when the interstitial started by openUrl closes; only read
     * while isUrlPending is true.
     */
    private var pendingUrl: String? = null
    private var pendingFragmentTag: String? = null

    // Magic numbers
    private val adIntervalMillis = 1 * 60 * 60 * 1000L // 1 hour
    /**
     * The same action string is used to register networkReceiver in onCreate and to match incoming
     * intents in onReceive, so both must stay in step.
     */
    private val connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE"

    // Views
    var categoryDialog: Dialog? = null

    // Movie category
    var categoryAdapter: CategoryAdapter? = null
    /**
     * Held here because the adapter is built lazily in showCategoryDialog; setCategoryListener
     * stores the listener so an adapter created later still receives it.
     */
    private var categoryListener: CategoryAdapter.OnCategoryClickListener? = null

    // Play list
    var playListSheet: PlayListBottomSheetFragment? = null

    /**
     * Starts at the activity's creation time, so openMovie shows no interstitial until
     * adsDetailTimeout milliseconds have passed since launch. Example: with a timeout of 60000, a
     * movie opened 30000 ms after creation navigates straight to its detail.
     */
    private var lastAdShownTime = System.currentTimeMillis()

    // Movie detail
    var movieDetailSheet: MovieDetailBottomSheet? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Assigned in onCreate; onDestroy enqueues the reminder through it, so it must be set before
     * anything in onCreate could return early.
     */
    private lateinit var workManager: WorkManager
    var countryRestrictionDialog: Dialog? = null
    /**
     * Shared by showErrorDialog and showNoticeDialog. showNoticeDialog attaches its dismiss
     * listener only when it creates the dialog, so once showErrorDialog has run, the button keeps
     * the listener and the cancelable setting from the last error shown.
     */
    var noticeDialog: Dialog? = null

    // Chromecast
    private var castContext: CastContext? = null
    /**
     * Added to castContext in onResume and removed in onPause, so cast state changes are only
     * received while the activity is in the foreground.
     */
    private var castStateListener: CastStateListener = CastStateChangeListener(this)
    /**
     * Starts at 0 in each new instance; the difference checked in onCreate is then the whole
     * current epoch time, far above adIntervalMillis, so the cookie URL loads on every create
     * where it is not blank.
     */
    private var lastLoadTime: Long = 0

    /**
     * Set by onResume and cleared by onPause; adListener uses it to choose between navigating at
     * once and deferring to onResume.
     */
    private var isResumed: Boolean = false
    /**
     * True from openMovie's showAd until the ad closes or fails. onAdClosed checks it before
     * isUrlPending, so if both were set only the fragment branch runs on that close and the URL
     * flag stays set.
     */
    private var isAdPending = false

    /**
     * Set when an ad closes while paused; onResume then performs the stored navigation.
     * navigateToFragment clears it when any detail tag is opened, so a deferred detail is not
     * opened again on resume.
     */
    private var isFragmentPending = false
    private var isUrlPending = false
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread.
     */
    val handler = Handler()
    /**
     * Receives results from InterstitialAdManager; only a close or a failure changes state here,
     * ready and shown events are ignored.
     */
    val adListener = object : InterstitialAdManager.Listener {
        override fun onAdReady() {
        }

        override fun onAdShown() {
        }

        // An ad that fails to show lets the pending fragment or URL go ahead as a closed one
        // would, without starting the cooldown.
        override fun onAdFailed() {
            val shownTime = lastAdShownTime
            onAdClosed()
            // onAdClosed stamps the current time in its fragment branch; writing the saved value
            // back undoes that, so openMovie's cooldown is measured from the last ad that really
            // showed.
            lastAdShownTime = shownTime
        }

        override fun onAdClosed() {
            // Ad callbacks can arrive after the activity is finishing or destroyed; committing a
            // fragment transaction or starting an activity then would fail, so the pending work is
            // dropped.
            if (isFinishing || isDestroyed) return
            when {
                isAdPending -> {
                    isAdPending = false
                    // The openMovie cooldown is measured from this moment, when the ad is closed,
                    // not from when it was requested.
                    lastAdShownTime = System.currentTimeMillis()
                    // navigateToFragment uses commit(), which throws once the activity state is
                    // saved, so while paused the navigation waits for onResume via
                    // isFragmentPending.
                    if (isResumed) {
                        if (pendingFragment != null && pendingFragmentTag != null) {
                            isFragmentPending = false
                            navigateToFragment(
                                pendingFragmentTag!!,
                                pendingFragment!!,
                                isEnableAnimation = true
                            )
                        }
                    } else {
                        isFragmentPending = true
                    }
                }
                // This branch does not update lastAdShownTime, so an ad shown before a URL never
                // delays the next detail ad; openUrl itself ignores the cooldown.
                isUrlPending -> {
                    isUrlPending = false
                    pendingUrl?.let { url ->
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Stores the Unity Ads init result in the view model and, on success, asks adManager to
     * preload a Unity ad; if adManager has not been assigned yet the preload is skipped.
     */
    private val unityListener = object : IUnityAdsInitializationListener {
        override fun onInitializationComplete() {
            viewModel.unityInitialized.value = true
            adManager?.loadUnityAd()
        }
        override fun onInitializationFailed(
            error: UnityAds.UnityAdsInitializationError?,
            message: String?
        ) {
            viewModel.unityInitialized.value = false
        }
    }

    /**
     * Stores the Tapjoy connect result; the earned-currency listener is registered and a Tapjoy ad
     * preloaded only after a successful connect.
     */
    private val tapjoyListener = object : TJConnectListener {
        override fun onConnectSuccess() {
            viewModel.tapjoyInitialized.value = true
            Tapjoy.setEarnedCurrencyListener(TapjoyEarnedCurrencyListener)
            adManager?.loadTapjoyAd()
        }
        override fun onConnectFailure() {
            viewModel.tapjoyInitialized.value = false
        }
    }

    /**
     * Maps sheet actions onto openMovie with (isPlayingNow, isOpenDownloadTab): play passes
     * (false, false), download passes (true, false) and a non-movie detail passes (false, true).
     * Each id goes through toInt() first.
     */
    private val movieDetailListener = object : MovieDetailBottomSheet.Listener {
        override fun onPlayClick(dataMovie: ItemMovieData) {
            // A null id makes the click do nothing.
            dataMovie.id?.let {
                openMovie(it.toInt(), false, false)
            }
        }

        override fun onDownloadClick(dataMovie: ItemMovieData) {
            dataMovie.id?.let {
                openMovie(it.toInt(), true, false)
            }
        }

        override fun onWatchlistClick(dataMovie: ItemMovieData) {
            // A favorite is removed at once with no playlist and the icon returns to add; adding
            // instead opens the playlist sheet, and the toggle happens in
            // playListListener.onPlayListSelected after the user picks one.
            if (dataMovie.isFavorite == true) {
                viewModel.toggleFavorite(dataMovie, null)
                movieDetailSheet?.setWatchlistIcon(R.drawable.ic_add)
            } else {
                // The playlist sheet is reused; dismissed prevents showing it twice while
                // open.
                ensurePlayListSheet()
                if (playListSheet?.dismissed != true) {
                    playListSheet?.apply {
                        dismissed = true
                        try {
                            // show() throws IllegalStateException after onSaveInstanceState; the
                            // click is dropped in that case, and the sheet can open again.
                            show(supportFragmentManager, tag ?: "playListBottomSheetForAddFavorite")
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                            dismissed = false
                        }
                    }
                }
            }
        }

        override fun onDetailClick(dataMovie: ItemMovieData) {
            // Downloads that the country restriction forbids get the restriction dialog instead.
            if (viewModel.countryRestriction.value?.download == false) {
                showCountryRestrictionDialog()
            } else if (dataMovie.isMovie == true) {
                dataMovie.downloadUrl?.let {
                    openUrl(it)
                }
            } else {
                dataMovie.id?.let {
                    openMovie(it.toInt(), false, true)
                }
            }
        }
    }

    private val playListListener = object : PlayListBottomSheetFragment.Listener {
        override fun onDeleteClick(playList: PlayList) {
            viewModel.deleteUserPlayList(playList)
        }

        override fun onPlayListCreated(playListName: String) {
            viewModel.createPlayList(playListName)
        }

        override fun onPlayListSelected(playList: PlayList) {
            // Acts on the movie currently held by the detail sheet; when the sheet or its
            // movieData is null, selecting a playlist toggles nothing.
            movieDetailSheet?.movieData?.let { dataMovie ->
                viewModel.toggleFavorite(dataMovie, playList.id)
                movieDetailSheet?.setWatchlistIcon(R.drawable.ic_favorite_pink_36)
            }
        }
    }

    /**
     * ProviderInstaller updates the security provider in the background. On failure a notice asks
     * the user to install or update Google Play services, but only for codes GoogleApiAvailability
     * reports as user-resolvable; other codes show nothing.
     */
    private val providerInstallListener = object :
        ProviderInstaller.ProviderInstallListener {
        override fun onProviderInstalled() {
        }

        override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
            GoogleApiAvailability.getInstance().apply {
                if (isUserResolvableError(errorCode)) {
                    // A new dialog is built on each failure; it is not stored or reused like the
                    // other dialogs here.
                    val dialog = Dialog(this@MainActivity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    dialog.setContentView(R.layout.dialog_notice)
                    dialog.findViewById<TextView>(ViewIds.title).text =
                        getString(R.string.install_or_update_google_play_services_title)
                    dialog.findViewById<TextView>(ViewIds.description).text =
                        getString(R.string.install_or_update_google_play_services_decs)
                    dialog.findViewById<TextView>(ViewIds.ok_button).text =
                        getString(R.string.install_or_update_google_play_services_button_label)
                    dialog.findViewById<TextView>(ViewIds.ok_button)
                        .setOnClickListener(GooglePlayServicesClickListener(this@MainActivity, dialog))
                    dialog.show()
                }
            }
        }
    }

    /**
     * Registered at the end of onCreate and unregistered in onDestroy; the two calls must stay
     * paired, since unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == connectivityAction) {
                // Connected means the active network has a Wi-Fi, cellular, Ethernet or Bluetooth
                // transport; no active network or no capabilities gives false.
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork: Network? = connectivityManager.activeNetwork
                val isConnected = activeNetwork?.let {
                    val capabilities = connectivityManager.getNetworkCapabilities(it)
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true ||
                            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) == true
                } ?: false

                viewModel.isLoading.value
            }
        }
    }

    /**
     * Builds the full-screen category dialog on the first call and only shows it afterwards.
     * setCancelable(false) means back and outside taps do not close it, so the close button is the
     * way out.
     */
    fun showCategoryDialog() {
        if (categoryDialog == null) {
            categoryDialog = Dialog(this, R.style.DialogFullScreen)
            categoryDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            categoryDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            categoryDialog?.setContentView(R.layout.dialog_movie_category)
            categoryDialog?.setCancelable(false)
            categoryAdapter = CategoryAdapter(this).apply {
                listener = categoryListener
                // Categories are copied from categoryData when the dialog is first built, with an
                // empty list when no data has arrived; later calls do not read categoryData again.
                setCategories(viewModel.categoryData.value?.data ?: ArrayList())
            }
            categoryDialog?.findViewById<RecyclerView>(ViewIds.rcv_movie_category)?.apply {
                layoutManager = LinearLayoutManager(this@MainActivity, RecyclerView.VERTICAL, false)
                adapter = categoryAdapter
            }
            // An empty click listener makes bottom_layout clickable, so taps on it are consumed
            // instead of reaching views behind it.
            categoryDialog?.findViewById<ConstraintLayout>(ViewIds.bottom_layout)?.setOnClickListener {
            }
            categoryDialog?.findViewById<ImageView>(ViewIds.button_close)
                ?.setOnClickListener(CategoryCloseClickListener(this))
        }
        categoryDialog?.show()
    }

    /**
     * Replaces whatever the container holds with a new HomeFragment, bypassing
     * navigateToFragment's hide and show and its back stack; commitAllowingStateLoss lets this run
     * even after state is saved.
     */
    fun showHomeFragment() {
        val transaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.right_enter,
                R.anim.fade_out
            )

        val fragment = HomeFragment()
        // replace removes every fragment in the container, including those kept hidden by earlier
        // navigateToFragment calls.
        transaction.replace(R.id.container, fragment, HomeFragment.TAG)
            .commitAllowingStateLoss()

        currentFragmentTag = HomeFragment.TAG
        // The notice is fetched once home shows; HomeNoticeObserver puts it up.
        viewModel.fetchAppNotice()
        // Runs ActivityIntentRunnable 700 ms later; onDestroy's removeCallbacksAndMessages drops
        // it if the activity is destroyed first.
        handler.postDelayed(ActivityIntentRunnable(this), 700)

    }

    /**
     * The event is dispatched normally first. Then, on ACTION_DOWN with an EditText focused, a
     * touch outside its visible rectangle clears focus and hides the keyboard. Example: an
     * EditText visible at top 100 and bottom 250 with a touch at rawY 400 is outside, so
     * touchOutsideEditText gets true; postValue delivers it on the main thread later.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val handled = super.dispatchTouchEvent(ev)

        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val focusedView = currentFocus
            if (focusedView is EditText) {
                val outRect = Rect()
                focusedView.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    focusedView.clearFocus()
                    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
                    viewModel.touchOutsideEditText.postValue(true) // outside
                } else {
                    viewModel.touchOutsideEditText.postValue(false) // inside
                }
            }
        }

        // Always returns the normal dispatch result, so the keyboard handling never consumes or
        // blocks a touch.
        return handled
    }

    /**
     * Shows fragments with hide/show instead of replace, so screens keep their state. The tag is
     * the identity: calling with the current tag does nothing, even if a different fragment
     * instance is passed. A tab switch (isTab) is not animated; addToBackStack = false (or
     * shouldAddToBackStack = false) leaves no back entry.
     */
    fun navigateToFragment(
        fragmentTag: String,
        fragment: Fragment? = null,
        isEnableAnimation: Boolean = false,
        addToBackStack: Boolean = true,
        isTab: Boolean = false,
        shouldAddToBackStack: Boolean = addToBackStack
    ) {
        if (currentFragmentTag == fragmentTag) return

        // Tags from DetailFragment.createTag contain DetailFragment.TAG; opening any detail
        // directly drops a deferred one so onResume does not navigate again.
        if (fragmentTag.contains(DetailFragment.TAG) && isFragmentPending) {
            isFragmentPending = false
        }

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Every navigation adds a back entry by default, including tab switches, so back pops to
        // the previously shown fragment.
        if (shouldAddToBackStack) {
            transaction.addToBackStack(null)
        }
        if (isEnableAnimation && !isTab) {
            transaction.setCustomAnimations(
                R.anim.right_enter,  // Enter animation
                R.anim.fade_out,     // Exit animation
                R.anim.fade_in,      // Pop enter animation
                R.anim.right_exit    // Pop exit animation
            )
        }

        // Hide current fragment
        fragmentManager.findFragmentByTag(currentFragmentTag)?.let {
            // The outgoing fragment is hidden, not removed, so it keeps its view and state for
            // when it is shown again.
            transaction.hide(it)
        }

        // Updated before the commit; if commit throws after state is saved, the tag already names
        // a fragment that was never shown.
        currentFragmentTag = fragmentTag

        // Find or add new fragment
        when (val existingFragment = fragmentManager.findFragmentByTag(fragmentTag)) {
            // No fragment has this tag yet: the passed fragment is added, or one is built from the
            // tag, and an unknown tag builds a HomeFragment stored under that unknown tag.
            null -> {
                if (fragment == null) {
                    val newFragment = when (fragmentTag) {
                        HomeFragment.TAG -> HomeFragment()
                        SearchFragment.TAG -> SearchFragment()
                        FavoritesFragment.TAG -> FavoritesFragment()
                        PrivacyPolicyFragment.TAG -> PrivacyPolicyFragment()
                        ProfileFragment.TAG -> ProfileFragment()
                        StoreFragment.TAG -> StoreFragment()
                        DownloadListFragment.TAG -> DownloadListFragment()
                        ChangePasswordFragment.TAG -> ChangePasswordFragment()
                        EditProfileFragment.TAG -> EditProfileFragment()
                        ForgotPasswordFragment.TAG -> ForgotPasswordFragment()
                        else -> HomeFragment() // Default fallback
                    }
                    // commit() runs asynchronously and throws IllegalStateException after
                    // onSaveInstanceState, unlike the commitAllowingStateLoss used for splash and
                    // home.
                    transaction.add(R.id.container, newFragment, fragmentTag).commit()
                } else {
                    transaction.add(R.id.container, fragment, fragmentTag).commit()
                }
            }
            else -> {
                // When a fragment already has this tag, the passed instance is dropped and the
                // existing one keeps its original arguments. A tagged fragment that is known but
                // not added, such as one held by the back stack, is added again.
                if (existingFragment.isAdded) {
                    transaction.show(existingFragment).commit()
                } else {
                    transaction.add(R.id.container, existingFragment, fragmentTag).commit()
                }
            }
        }
    }

    /**
     * Built once and reused; the header title is fixed when it is first created.
     */
    fun ensurePlayListSheet() {
        if (playListSheet == null) {
            playListSheet = PlayListBottomSheetFragment(
                getString(R.string.play_list_bottom_sheet_header_title_select)
            ).apply {
                listener = playListListener
            }
        }
    }

    /**
     * Only starts the view model fetches; their results are read back through the LiveData
     * observed in onCreate.
     */
    fun loadInitialData() {
        viewModel.apply {
            fetchAppConfig()
            fetchUserInfo(AppUtils.getDeviceId(this@MainActivity))
            fetchCoinConfig()
            fetchUserPlayList()
            fetchCountryRestriction()
            fetchMovieCategories()
            fetchUserFavoriteCategories()
        }
    }

    /**
     * loadingDialog stays null until the first showLoadingDialog, so a dismiss before that does
     * nothing; the message is emptied so the next show starts blank.
     */
    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog?.message = ""
    }

    /**
     * This method never sets applovinInitialized itself, so a second call made before that flag
     * becomes true starts initialization again.
     */
    fun initAppLovin() {
        if (viewModel.applovinInitialized.value == true) return  // Check AppLovin SDK is initialized or not. if yes , don't initialize it again

        // The mediation provider is set before initializeSdk because the SDK reads it during
        // initialization.
        AppLovinSdk.getInstance(this).mediationProvider = "max"
        AppLovinSdk.initializeSdk(this, AppLovinInitListener(this))
    }

    /**
     * Needs the IronSource app id from adData; before the ad config arrives the call returns and
     * must be repeated. The flag is set right after init, without waiting for a callback, and an
     * ad is preloaded if adManager is assigned.
     */
    fun initIronSource() {
        if (viewModel.ironSourceInitialized.value == true || viewModel.adData.value?.ironSourceData?.ironSourceAppId == null) return

        val appId = viewModel.adData.value?.ironSourceData?.ironSourceAppId!!
        IronSource.init(this, appId, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER)
        viewModel.ironSourceInitialized.value = true
        adManager?.loadIronSourceAd()
    }

    fun initTapjoy() {
        if (viewModel.tapjoyInitialized.value == true) return  // Check Tapjoy SDK is initialized or not. if yes , don't initialize it again
        // Returns early when ad config has not loaded; TapjoyObserver calls again on the next load.
        val appId = viewModel.adData.value?.tapjoyData?.appId ?: return
        val connectFlags = Hashtable<String, Any>().apply {
            put("TJC_OPTION_ENABLE_LOGGING", "false")
        }

        // tapjoyInitialized becomes true only in tapjoyListener.onConnectSuccess, so calls made
        // before that callback connect again.
        Tapjoy.connect(applicationContext, appId, connectFlags, tapjoyListener)
        Tapjoy.getPrivacyPolicy()?.apply {
            setUserConsent("1")
        }
    }

    fun initUnityAds() {
        if (viewModel.unityInitialized.value == true) return  // Check Unity Ads SDK is initialized or not. if yes , don't initialize it again

        val gameId = viewModel.adData.value?.unityData?.gameId ?: return
        // The third argument turns test mode off; unityListener records the result.
        UnityAds.initialize(applicationContext, gameId, false, unityListener)
    }

    /**
     * The sheet is created once, taking inReview at that moment (true while unknown); later calls
     * reuse it, and this method does not pass it a newer inReview value.
     */
    fun showMovieDetail(dataMovie: ItemMovieData) {
        if (movieDetailSheet == null) {
            movieDetailSheet = MovieDetailBottomSheet(
                viewModel.inReview.value ?: true,
                movieDetailListener
            )
        }
        // Blocks a second show while the sheet is open; the sheet resets isSheetOpen when
        // dismissed, and a show that fails resets it here.
        if (movieDetailSheet?.isSheetOpen == true) return
        movieDetailSheet?.isSheetOpen = true
        movieDetailSheet?.setDataMovie(dataMovie)

        try {
            // The tag is the sheet's previous tag followed by the movie id. Example: the first
            // show of movie 42 uses "42", because the tag is still null; a later show of movie 7
            // then uses "427". A null id contributes 0.
            movieDetailSheet?.show(
                supportFragmentManager,
                "${movieDetailSheet?.tag ?: ""}${dataMovie.id ?: 0}"
            )
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            movieDetailSheet?.isSheetOpen = false
        }
    }

    /**
     * rootWindowInsets is only available once the window is attached, which is why the cutout
     * check runs here; the insets carry cutout data from API 28 on.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Check if the window has a display cutout (notch)
            val hasCutout = window.decorView.rootWindowInsets.displayCutout != null
            viewModel.hasDisplayCutout.value = hasCutout
        }
    }

    /**
     * Back is swallowed whenever the current fragment returns true from
     * shouldShowBottomNavigation; otherwise default back handling runs. The unchecked cast
     * requires every fragment tracked by currentFragmentTag to extend BaseFragment.
     */
    override fun onBackPressed() {
        if (supportFragmentManager
                .findFragmentByTag(currentFragmentTag)
                ?.let { it as BaseFragment }?.shouldShowBottomNavigation() == true
        ) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // getIdentifier returns 0 when the platform has no such dimen, which leaves the height at
        // 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0

        // Before API 28 there is no cutout data, so the flag is fixed to false here;
        // onAttachedToWindow sets it on newer versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            viewModel.hasDisplayCutout.value = false
        }

        viewModel.run {
            // The first-launch time is written only while the stored value is 0 (the default), so
            // later launches keep the original stamp.
            if (appPreferences.prefs.getLong("first_time_launch_app", 0) == 0L) {
                appPreferences.prefs.edit().putLong(
                    "first_time_launch_app",
                    System.currentTimeMillis()
                ).apply()
            }
        }

        // setup work manager
        workManager = WorkManager.getInstance(this)
        // setup cookie
        findViewById<WebView>(ViewIds.webview_cookie).settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            allowFileAccessFromFileURLs = true
            databaseEnabled = true
            useWideViewPort = true
            javaScriptCanOpenWindowsAutomatically = true
        }

        // set web view client
        findViewById<WebView>(ViewIds.webview_cookie).webViewClient = CookieWebViewClient(this)

        // getUrlMakeCookie is read for the check and again for the load; a blank value skips the
        // load and leaves lastLoadTime at 0.
        if (System.currentTimeMillis() - lastLoadTime >= adIntervalMillis) {
            if (viewModel.getUrlMakeCookie().isNotBlank()) {
                lastLoadTime = System.currentTimeMillis()
                findViewById<WebView>(ViewIds.webview_cookie).loadUrl(viewModel.getUrlMakeCookie())
            }
        }

        // providerInstallListener receives the result on the main thread, after onCreate has
        // returned.
        ProviderInstaller.installIfNeededAsync(this, providerInstallListener)

        // Check user has selected country or not
        if (viewModel.getUserCountry().isBlank()) {
            viewModel.getIPGeolocation()
        }

        // Fetches start before the observers below are attached; LiveData hands the latest value
        // to an observer once the activity is started, so a result that arrives first is still
        // delivered.
        loadInitialData()

        viewModel.fetchAdConfig()

        // Each observer is tied to this activity's lifecycle: it gets values only while started
        // and is removed on destroy.
        viewModel.appConfigLoaded.observe(this, AppConfigLoadedObserver(this))
        viewModel.inReview.observe(this, DetailSheetInReviewObserver(this))
        viewModel.categoryData.observe(this, CategoryDataObserver(this))
        viewModel.playLists.observe(this, MainActivityPlaylistObserver(this))
        viewModel.adConfigLoaded.observe(this, TapjoyObserver(this))
        viewModel.adData.observe(this, AdDataObserver(this))
        viewModel.isAdRemoved.observe(this, AdRemovedObserver(this))
        // Start-up failures (maintenance 503, forced update 526, others) come back through user-info.
        viewModel.userError.observe(this) { showErrorDialog(it) }

        // The bottom navigation starts hidden while splash shows; TabSelectedListener receives
        // this activity for tab selections.
        findViewById<BottomNavigation>(ViewIds.bottom_navigation).apply {
            AppUtils.setViewHidden(this, true)
            setOnTabSelected(TabSelectedListener(this@MainActivity))
        }

        setBottomNavigationHidden(true)


        try {
            // After recreation the restored manager can still hold back-stack entries; only the
            // top one is popped before splash replaces the container, and any exception is only
            // logged.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStackImmediate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Initialize and show splash fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, SplashFragment(), SplashFragment.TAG)
            .commitAllowingStateLoss()
        currentFragmentTag = SplashFragment.TAG

        try {
            // getSharedInstance throws when the cast framework cannot start; castContext then
            // stays null and every cast call here uses ?.
            castContext = CastContext.getSharedInstance(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        workManager.run {
            // Reminder work queued by an earlier onDestroy is cancelled while the app is open,
            // along with any work tagged for the next episode.
            cancelAllWorkByTag("remind_use_app")
            cancelAllWorkByTag("remind_next_episode")
        }

        registerReceiver(networkReceiver, IntentFilter(connectivityAction))
    }

    override fun onDestroy() {
        adManager?.destroyAds()
        // Clears the delayed ActivityIntentRunnable and anything else posted to this handler so
        // none of it runs after destruction.
        handler.removeCallbacksAndMessages(null)
        unregisterReceiver(networkReceiver)
        // Set periodic work after 96 hour ~ 4 days
        val periodicWork = PeriodicWorkRequestBuilder<RemindUserService>(
            96,
            TimeUnit.HOURS
        ).addTag("remind_use_app")
            .setInitialDelay(96, TimeUnit.HOURS).setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
        // The first run is 96 hours after destroy, then every 96 hours, and only on a connected
        // network. Plain enqueue adds a new request on each destroy; the next onCreate cancels all
        // of them by tag.
        workManager.enqueue(periodicWork)
        super.onDestroy()
    }

    /**
     * Handles intents delivered to a running instance; onCreate does not call handleIntent
     * directly.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { handleIntent(it) }
    }

    override fun onPause() {
        super.onPause()
        // Cleared first so an ad closing after this point defers its navigation to onResume
        // instead of committing while paused.
        isResumed = false
        castContext?.removeCastStateListener(castStateListener)
        IronSource.onPause(this);
    }

    override fun onResume() {
        super.onResume()
        IronSource.onResume(this);
        isResumed = true
        castContext?.addCastStateListener(castStateListener)

        // Completes a navigation that onAdClosed deferred while the activity was paused, using the
        // stored fragment as is.
        if (isFragmentPending && pendingFragment != null && pendingFragmentTag != null) {
            isFragmentPending = false
            navigateToFragment(
                pendingFragmentTag!!,
                pendingFragment!!,
                isEnableAnimation = true
            )
        }

        // Runs on every resume, so isAdRemoved is refreshed each time the user comes back.
        viewModel.checkRemoveAds()
    }

    /**
     * Tapjoy session tracking is paired with the stop call in onStop.
     */
    override fun onStart() {
        super.onStart()
        Tapjoy.onActivityStart(this)
    }

    override fun onStop() {
        super.onStop()
        Tapjoy.onActivityStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Re-applies immersive full-screen flags each time the window regains focus, because
            // these decor view flags can be cleared while another window holds focus.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * Branches are tried in order: the exact cast join URI, any ACTION_VIEW intent, the int extra
     * notification_movie_id, then the string extra push_movie_id. Notification and push ids are
     * skipped when equal to currentDetailOpen and turn loading on before navigating; the
     * ACTION_VIEW branch does neither.
     */
    fun handleIntent(intentData: Intent) {
        val castUri = Uri.parse("https://castvideos.com/cast/join")

        // Uri equality compares the whole string, so extra query or fragment parts send the intent
        // to the next branch.
        if (intentData.data != null && intentData.data == castUri) {
            // This is a cast-related intent, let the CastContext handle it
            castContext?.sessionManager?.startSession(intentData)
        } else if (intentData.action == Intent.ACTION_VIEW) {
            val movieId = intentData.data?.lastPathSegment?.let { segment ->
                segment.toIntOrNull() ?: -1
            } ?: -1

            // Example: a view intent whose path ends in "123" opens detail 123; a last segment
            // "abc" or a missing path gives -1 and nothing opens.
            if (movieId != -1) {
                val fragmentTag = DetailFragment.createTag(movieId)
                navigateToFragment(
                    fragmentTag,
                    DetailFragment.newInstance(movieId, fragmentTag, false, false),
                    isEnableAnimation = true
                )
            }
        } else if (intentData.getIntExtra("notification_movie_id", -1).let { movieId ->
                movieId != -1 && movieId != viewModel.appPreferences.currentDetailOpen
            }) {
            // Loading is turned on before navigating; nothing in this class turns it off again.
            viewModel.setLoading(true)
            val movieId = intentData.getIntExtra("notification_movie_id", -1)
            val fragmentTag = DetailFragment.createTag(movieId)
            navigateToFragment(
                fragmentTag,
                DetailFragment.newInstance(movieId, fragmentTag, false, false),
                isEnableAnimation = true
            )
        } else {
            intentData.extras?.let { extras ->
                if (extras.containsKey("push_movie_id")) {
                    // Example: "55" opens detail 55; "x" or a null value gives -1 and is ignored.
                    val movieIdStr = extras.getString("push_movie_id")
                    val movieId = movieIdStr?.toIntOrNull() ?: -1

                    if (movieId != -1 && movieId != viewModel.appPreferences.currentDetailOpen) {
                        viewModel.setLoading(true)
                        val fragTag = DetailFragment.createTag(movieId)
                        navigateToFragment(
                            fragTag,
                            DetailFragment.newInstance(movieId, fragTag, false, false),
                            isEnableAnimation = true
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows an interstitial first only when one is ready, adsDetailTimeout milliseconds have
     * passed since the last closed detail ad, and ads are not removed; navigation then waits for
     * adListener. Example: timeout 300000 and last ad closed 200000 ms ago, so navigation happens
     * at once.
     */
    fun openMovie(movieId: Int, isPlayingNow: Boolean, isOpenDownloadTab: Boolean) {
        val fragTag = DetailFragment.createTag(movieId)
        val pendingDetailFragment =
            DetailFragment.newInstance(movieId, fragTag, isPlayingNow, isOpenDownloadTab)
        val isTimeoutExpired =
            System.currentTimeMillis() - lastAdShownTime >= viewModel.adsDetailTimeout

        // A null isAdRemoved counts as not removed, so ads can show before that value loads.
        if (adManager?.isAdReady() == true && isTimeoutExpired && viewModel.isAdRemoved.value != true) {
            isAdPending = true
            pendingFragmentTag = fragTag
            pendingFragment = pendingDetailFragment
            adManager?.showAd()
        } else {
            navigateToFragment(
                fragTag,
                pendingDetailFragment,
                isEnableAnimation = true
            )
        }
    }

    /**
     * Same ready and removed checks as openMovie but no cooldown, so every URL open can show an
     * ad.
     */
    fun openUrl(url: String) {
        if (adManager?.isAdReady() == true && viewModel.isAdRemoved.value != true) {
            isUrlPending = true
            pendingUrl = url
            adManager?.showAd()
        } else {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
        }
    }

    /**
     * Moves the tracked tag without any transaction; the next navigateToFragment hides whichever
     * fragment carries this tag.
     */
    fun setCurrentFragmentTag(fragTag: String) {
        currentFragmentTag = fragTag
    }

    fun setBottomNavigationHidden(isHidden: Boolean) {
        findViewById<BottomNavigation>(ViewIds.bottom_navigation).apply {
            AppUtils.setViewHidden(this, isHidden)
        }
    }

    /**
     * Updates both the stored listener and any adapter already built.
     */
    fun setCategoryListener(categoryAdapterListener: CategoryAdapter.OnCategoryClickListener) {
        categoryListener = categoryAdapterListener
        categoryAdapter?.listener = categoryAdapterListener
    }

    fun selectBottomTab(position: BottomNavigation.TabPosition) {
        findViewById<BottomNavigation>(ViewIds.bottom_navigation).apply {
            setSelectedTabViewByPosition(position)
        }
    }

    /**
     * Text, HTML-rendered buy message and button action come from countryRestriction on the first
     * call only; later calls reuse that content even if the data has changed since.
     */
    fun showCountryRestrictionDialog() {
        val restrictionData = viewModel.countryRestriction.value

        if (countryRestrictionDialog == null) {
            countryRestrictionDialog = Dialog(this).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                setContentView(R.layout.dialog_notice)
                findViewById<TextView>(ViewIds.title)?.text =
                    getString(R.string.country_restriction_title)
                findViewById<TextView>(ViewIds.description)?.text =
                    restrictionData?.buyMessage?.let { AppUtils.fromHtml(it) }
                        ?: getString(R.string.country_restriction_desc)
                findViewById<TextView>(ViewIds.description)?.gravity = Gravity.START
                findViewById<TextView>(ViewIds.ok_button)?.text = restrictionData?.buttonLabel
                    ?: getString(R.string.ok)
                findViewById<TextView>(ViewIds.ok_button)?.setOnClickListener(
                    CountryRestrictionClickListener(this@MainActivity, restrictionData)
                )
            }
        }

        // A dialog already showing is dismissed and then shown again with the same content.
        if (countryRestrictionDialog?.isShowing == true) {
            countryRestrictionDialog?.dismiss()
        }

        countryRestrictionDialog?.show()
    }

    /**
     * Force update and maintenance notices cannot be cancelled; any other code gives a cancelable
     * error with a dismiss action. The force update text is rendered as HTML, the maintenance and
     * generic text as plain text.
     */
    fun showErrorDialog(error: Error) {
        if (noticeDialog == null) {
            noticeDialog = Dialog(this).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                setContentView(R.layout.dialog_notice)
            }
        }

        noticeDialog?.apply {
            // Centered is the default for every code; the force update branch switches it back to
            // START.
            findViewById<TextView>(ViewIds.description)?.gravity = Gravity.CENTER_HORIZONTAL

            when (error.errorCode) {
                Error.FORCE_UPDATE_ERROR_CODE -> {
                    findViewById<TextView>(ViewIds.title)?.text =
                        getString(R.string.force_update_title)
                    findViewById<TextView>(ViewIds.description)?.gravity = Gravity.START

                    val updateMessage = error.message ?: getString(R.string.force_update_message)

                    findViewById<TextView>(ViewIds.description)?.text =
                        AppUtils.fromHtml(updateMessage)

                    findViewById<TextView>(ViewIds.ok_button)?.text = getString(R.string.update)
                    setCancelable(false)
                    // Without a server URL, the button opens the store details page for this app's
                    // own package name.
                    val updateUrl = error.updateUrl ?: "market://details?id=${packageName}"
                    findViewById<TextView>(ViewIds.ok_button)?.setOnClickListener(
                        UpdateDialogClickListener(this@MainActivity, updateUrl)
                    )
                }
                Error.MAINTENANCE_ERROR_CODE -> {
                    findViewById<TextView>(ViewIds.title)?.text =
                        getString(R.string.maintenance_title)

                    findViewById<TextView>(ViewIds.description)?.text =
                        error.message ?: getString(R.string.maintenance_message)

                    findViewById<TextView>(ViewIds.ok_button)?.text = getString(R.string.ok)
                    setCancelable(false)
                    findViewById<TextView>(ViewIds.ok_button)?.setOnClickListener(
                        NoticeExitClickListener(this@MainActivity)
                    )
                }
                else -> {
                    findViewById<TextView>(ViewIds.title)?.text =
                        getString(R.string.error_title)
                    findViewById<TextView>(ViewIds.description)?.text =
                        error.message ?: getString(R.string.error_message)
                    findViewById<TextView>(ViewIds.ok_button)?.text = getString(R.string.ok)
                    setCancelable(true)
                    findViewById<TextView>(ViewIds.ok_button)?.setOnClickListener(
                        MainActivityDismissClickListener(this@MainActivity)
                    )
                }
            }
        }

        noticeDialog?.show()
    }

    /**
     * Overwrites the title, gravity and message left by any earlier call, including an error;
     * cancelability is not touched here.
     */
    fun showNoticeDialog(title: String, message: CharSequence, isCenter: Boolean) {
        if (noticeDialog == null) {
            noticeDialog = Dialog(this).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                setContentView(R.layout.dialog_notice)
                findViewById<TextView>(ViewIds.ok_button)?.setOnClickListener(
                    NoticeDismissClickListener(this@MainActivity)
                )
            }
        }

        // Runs on every call, reusing the single shared dialog.
        noticeDialog?.run {
            findViewById<TextView>(ViewIds.description)?.gravity =
                if (isCenter) Gravity.CENTER_HORIZONTAL else Gravity.START
            findViewById<TextView>(ViewIds.title)?.text = title
            findViewById<TextView>(ViewIds.description)?.text = message
            findViewById<TextView>(ViewIds.ok_button)?.text = getString(R.string.ok)
            show()
        }
    }

    /**
     * Created on the first call and reused; dismissLoadingDialog hides it without destroying it.
     */
    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.show()
    }

    companion object {
    }
}
