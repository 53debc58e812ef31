/*
 * Runs a movie's detail screen on two view models: MovieDetailViewModel, taken from the fragment's
 * scope, holds the detail, episodes, servers, history and comments, and the shared MovieViewModel
 * holds config, ads, play lists and country restriction. onViewCreated reads the arguments, builds
 * the lists, player controls and comment views, registers observers and a local broadcast
 * receiver, then posts DetailLoadStateRunnable; a true loadState with no detail yet calls
 * loadMovie. Playback runs from playEpisode through the server list to playFirstServer and
 * playServer, which either opens the iframe activity or calls initExoPlayer. The watch position is
 * posted as history on pause and hide, and onDestroyView tears down the player, callbacks,
 * receiver, dialogs and ads.
 */
package com.evveria.mainapp.main.detail

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.base.api.model.CommentData
import com.evveria.base.api.model.Error
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.LikeCommentPushData
import com.evveria.base.api.model.LikeCommentRequest
import com.evveria.base.api.model.ListEpisodeData
import com.evveria.base.api.model.MovieDetailData
import com.evveria.base.api.model.MovieHistoryRequest
import com.evveria.base.api.model.PlayList
import com.evveria.base.api.model.Server
import com.evveria.base.api.model.ServerData
import com.evveria.base.ui.BaseFragment
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.bottomsheet.playlist.PlayListBottomSheetFragment
import com.evveria.mainapp.main.ifameplayer.IframePlayerActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import unnamed.AdDataObserver
import unnamed.AdObserver
import unnamed.AdVisibilityObserver
import unnamed.AppPreferences
import unnamed.DetailBackClickListener
import unnamed.BannerAdManager
import unnamed.CoinBonusRunnable
import unnamed.CommentAdapter
import unnamed.CommentErrorObserver
import unnamed.CommentFocusListener
import unnamed.CommentRefreshClickListener
import unnamed.CommentTextWatcher
import unnamed.DataSourceProvider
import unnamed.DetailInReviewObserver
import unnamed.DetailPlayPauseClickListener
import unnamed.DetailCommentsObserver
import unnamed.DetailConfigObserver
import unnamed.DetailCountryRestrictionObserver
import unnamed.DetailDismissClickListener
import unnamed.ReportCommentDismissClickListener
import unnamed.DetailErrorObserver
import unnamed.DetailLoadStateRunnable
import unnamed.DetailLocalClickListener
import unnamed.DetailOrientationClickListener
import unnamed.DetailPlayerListener
import unnamed.DetailUnityAdObserver
import unnamed.DialogDismissAndResetListener
import unnamed.ChooseServerDismissClickListener
import unnamed.EpisodeAdapter
import unnamed.EpisodeBlock
import unnamed.EpisodeBlockAdapter
import unnamed.EpisodeModeClickListener
import unnamed.EpisodeServerCache
import unnamed.EpisodeListErrorObserver
import unnamed.FavoriteClickListener
import unnamed.FollowSpinnerAdapter
import unnamed.FollowStateObserver
import unnamed.HideSkipIntroRunnable
import unnamed.InterstitialAdManager
import unnamed.MovieDataObserver
import unnamed.MovieDetailObserver
import unnamed.MovieDetailViewModel
import unnamed.MovieListAdapter2
import unnamed.MovieViewModel
import unnamed.PlaybackSpeedListener
import unnamed.PlaybackState
import unnamed.PlayerControlsToggleClickListener
import unnamed.PlaylistObserver
import unnamed.PostCommentClickListener
import unnamed.PostCommentObserver
import unnamed.QualityItem
import unnamed.Qualifier
import unnamed.RateAnimeClickListener
import unnamed.ReportCommentClickListener
import unnamed.RotationLockClickListener
import unnamed.Scope
import unnamed.ScrollableHolder
import unnamed.ServerAdapter
import unnamed.ServerChooserClickListener
import unnamed.ServerListObserver
import unnamed.ShareClickListener
import unnamed.SingleServerClickListener
import unnamed.SpeedAdapter
import unnamed.StorageLocation
import unnamed.StreamType
import unnamed.TapjoyAdObserver
import unnamed.ViewIds
import unnamed.ViewUtils
import unnamed.VolumeButtonClickListener
import unnamed.DetailVolumeSeekListener

/**
 * A movie's screen: its info, episodes (watch and download lists in blocks of 50), suggestions,
 * rating, follow, favorite and share, the player with its server choice, and the comments.
 */
class DetailFragment : BaseFragment(), CommentAdapter.CommentActionListener {

	/**
	 * Built on first access by MovieDetailViewModelInitializer with the fragment's scope; NONE
	 * does no locking, so that first access must not race between threads.
	 */
	val movieViewModel: MovieDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
		MovieDetailViewModelInitializer(ViewUtils.getScope(this), this, null, null).invoke() as MovieDetailViewModel
	}

	/** The detail view model under the name some observers use. */
	val detailViewModel: MovieDetailViewModel get() = movieViewModel

	/**
	 * Built on first access by SharedMovieViewModelInitializer, which makes the same
	 * getSharedViewModel call the profile and password screens use.
	 */
	val mainViewModel: MovieViewModel by lazy(LazyThreadSafetyMode.NONE) {
		SharedMovieViewModelInitializer(this, null, null).invoke() as MovieViewModel
	}

	var mainActivity: MainActivity? = null
	var attachedActivity: Activity? = null
	/**
	 * Starts true, becomes false in onViewCreated and true again in onDestroyView; it is public so
	 * objects holding this fragment can check whether its views exist.
	 */
	var isViewDestroyed = true
	/**
	 * -1 means no id came in the arguments; loadMovie and postMovieHistory then return without
	 * sending anything.
	 */
	var movieId = -1
	/**
	 * Replaced in onViewCreated by the tag argument or by createTag(movieId), and handed to
	 * setCurrentFragmentTag whenever the screen shows.
	 */
	private var fragmentTag = TAG
	private var isPlayingNow = false
	private var isOpenDownloadTab = false
	/**
	 * Makes the isPlayingNow auto-start in showEpisodes happen once, although the episode list
	 * arrives again on every block change.
	 */
	private var hasAutoPlayed = false
	/**
	 * Main-looper handler for the delayed load, the skip-intro hide and the coin bonus;
	 * onDestroyView removes every callback it holds.
	 */
	private val handler = Handler(Looper.getMainLooper())
	private var appPreferences: AppPreferences? = null

	// Player
	var player: ExoPlayer? = null
	var trackSelector: DefaultTrackSelector? = null
	var videoPlayerView: PlayerView? = null
	var playbackState = PlaybackState.IDLE
	/**
	 * initExoPlayer sets playWhenReady only while this is LOCAL; in any other mode the stream is
	 * prepared paused.
	 */
	var playbackMode = StorageLocation.LOCAL
	var currentUrl: String? = null
	/** The stream types tried on currentUrl; a parse failure reloads it as one not yet tried. */
	val triedMediaTypes = HashMap<StreamType, Boolean>()
	/**
	 * Reset to false when a new URL loads and when playFirstServer is called with retry.
	 */
	var isReconfiguring = false
	/**
	 * -1, so the spinner's first callback at position 0 is not taken for a repeat and applies
	 * "Auto".
	 */
	var selectedQuality = -1
	/** Set when the episode played is the one of the history, so READY seeks to its position. */
	var pendingSeek = false
	var qualityAdapter: QualityAdapter? = null
	var audioManager: AudioManager? = null
	/**
	 * Handed to every data source factory that initExoPlayer builds.
	 */
	val requestHeaders = HashMap<String, String>()
	/**
	 * True after a pick in the server dialog; openPlayerWithoutServer sets it false.
	 */
	var isServerSelected = false
	/**
	 * Taken from the episode list when that list carries a non-blank value; otherwise
	 * initExoPlayer uses mainViewModel.userAgent.
	 */
	private var userAgent: String? = null
	/**
	 * Both runnables are single instances so that removeCallbacks finds the one that was posted.
	 */
	private val hideSkipIntroRunnable = HideSkipIntroRunnable(this)
	private val coinBonusRunnable = CoinBonusRunnable(this)

	// Lists
	var episodeListAdapter: ScrollableHolder? = null
	var blockAdapter: EpisodeBlockAdapter? = null
	var episodeAdapter: EpisodeAdapter? = null
	var suggestAdapter: MovieListAdapter2? = null
	var serverAdapter: ServerAdapter? = null
	var commentAdapter: CommentAdapter? = null
	/**
	 * True while the horizontal watch list shows; showDownloadMode sets it false.
	 */
	var isEpisodeMode = true
	/** The first episode number of the block shown; 0 until the first block arrives. */
	private var episodeBlockStart = 0
	/** The last page of comments shown. */
	var episodePage = 1
	/** True while a page of comments is on its way. */
	var isHistoryChecked = false

	// Dialogs and sheets
	var ratingDialog: Dialog? = null
	var reportCommentDialog: Dialog? = null
	var setUserNameDialog: Dialog? = null
	var chooseServerDialog: Dialog? = null
	var detailDialog: Dialog? = null
	/**
	 * The load-error dialog; showLoadError builds it on first use and reuses it afterwards.
	 */
	var activeDialog: Dialog? = null
	/**
	 * Keeps showLoadError from stacking dialogs; this class only sets it, so no further error
	 * dialog shows until it is false again.
	 */
	var dialogShown = false
	var playListSheet: PlayListBottomSheetFragment? = null

	// Ads
	var bannerAd: BannerAdManager? = null
	var interstitialAd: InterstitialAdManager? = null

	/**
	 * Banner and native ads take the same path, showAdView into banner_ad_container.
	 */
	val bannerListener = object : BannerAdManager.BannerEventListener {
		override fun onBannerReady(adView: View) = showAdView(adView)
		override fun onNativeAdReady(nativeAdView: View) = showAdView(nativeAdView)
	}

	/**
	 * Only onAdShown acts: it pauses the video so it does not run behind the interstitial.
	 */
	val adListener = object : InterstitialAdManager.Listener {
		override fun onAdReady() {}
		override fun onAdShown() {
			player?.playWhenReady = false
		}
		override fun onAdFailed() {}
		override fun onAdClosed() {}
	}

	/** The episode list's listener: the download list picks an episode, the server dialog a server. */
	val episodeListener = object : EpisodeAdapter.EpisodeListener {
		override fun onEpisodeSelected(se: Server) {
			// A missing or blank download page URL does nothing.
			se.downloadPageUrl?.takeIf { it.isNotBlank() }?.let { mainActivity?.openUrl(it) }
		}

		override fun onServerSelected(episode: Server, servers: List<Server>, position: Int, server: Server?) {
			// A server passed with the episode is played in place of the episode itself.
			playEpisode(server ?: episode)
		}
	}

	val serverDialogListener = object : ServerAdapter.ServerListener {
		// The chooser closes first; a restricted server opens the country dialog instead of
		// playing.
		override fun onNormalWatchClick(data: ServerData, position: Int) {
			chooseServerDialog?.dismiss()
			isServerSelected = true
			if (data.isRestriction) {
				mainActivity?.showCountryRestrictionDialog()
			} else {
				playServer(data)
			}
		}

		// A reward click is handled exactly like a normal click.
		override fun onRewardWatchClick(data: ServerData, position: Int) = onNormalWatchClick(data, position)
	}

	private val episodeItemListener = object : ScrollableHolder.OnItemClickListener {
		override fun onItemClick(episode: Server, serverData: List<ServerData>, position: Int, server: Server?) {
			playEpisode(server ?: episode)
		}
	}

	private val blockListener = object : EpisodeBlockAdapter.OnBlockClickListener {
		override fun onBlockClick(start: Int, end: Int) {
			// The start is stored before the fetch, so showEpisodes computes its offsets from the
			// new block, for example 51 for the second block when pageLimit is 50.
			episodeBlockStart = start
			movieViewModel.fetchListEpisode(movieId, movieViewModel.pageLimit, 1, start)
		}
	}

	private val suggestListener = object : MovieListAdapter2.MovieAdapterListener {
		override fun onMovieClick(data: ItemMovieData, position: Int) {
			data.id?.let { mainActivity?.openMovie(it, false, false) }
		}

		override fun onLoadMore(page: Int) {}
	}

	private val followListener = object : AdapterView.OnItemSelectedListener {
		override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
			// Position 0 is "Following"; only a change from the stored state is sent.
			val isFollowing = position == 0
			// A null favoriteLiveData counts as not following. The initial position 1 therefore
			// reports false, equals the stored state, and sends nothing.
			if (isFollowing != (movieViewModel.favoriteLiveData.value == true)) {
				movieViewModel.setFollowing(isFollowing)
			}
		}

		override fun onNothingSelected(parent: AdapterView<*>?) {}
	}

	private val qualityListener = object : AdapterView.OnItemSelectedListener {
		override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
			// Spinners report the current position again; a repeat does not rebuild the
			// parameters.
			if (position == selectedQuality) return
			selectedQuality = position
			// A position past the items, or no selector yet, ends the handling here.
			val item = qualityAdapter?.items?.getOrNull(position) ?: return
			val selector = trackSelector ?: return
			val rendererIndex = item.rendererIndex
			if (rendererIndex == null || item.groups == null || item.override == null) {
				// "Auto" lets the selector choose again.
				selector.setParameters(selector.buildUponParameters().clearSelectionOverrides())
			} else {
				// The chosen tracks are forced on that renderer until "Auto" clears them or
				// initExoPlayer builds a new selector.
				selector.setParameters(
					selector.buildUponParameters().setSelectionOverride(rendererIndex, item.groups, item.override)
				)
			}
		}

		override fun onNothingSelected(parent: AdapterView<*>?) {}
	}

	private val loadObserver = Observer<Boolean?> { load ->
		if (load == true && movieViewModel.movieDetailLiveData.value == null) loadMovie()
	}

	private val episodeListObserver = Observer<ListEpisodeData?> { data -> data?.let { showEpisodes(it) } }

	private val detailErrorObserver = Observer<Error?> { error -> error?.let { showDetailError() } }

	private val cacheObserver = Observer<EpisodeServerCache?> { cache ->
		cache?.let { movieViewModel.episodeCaches.add(it) }
	}

	/** The messaging service's broadcasts for the open movie: a new comment, a new like count. */
	private val commentReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			// Broadcasts that arrive before setUpComments has built the adapter are dropped.
			val adapter = commentAdapter ?: return
			when (intent?.action) {
				ACTION_NEW_COMMENT -> intent.getParcelableExtra<CommentData>(EXTRA_COMMENT)?.let {
					adapter.addComment(it)
					view?.findViewById<View>(ViewIds.cl_comment_action)?.let { v -> ViewUtils.show(v) }
				}
				ACTION_LIKE_COMMENT -> intent.getParcelableExtra<LikeCommentPushData>(EXTRA_LIKE)?.let { like ->
					adapter.comments.filter { it.id == like.id }.forEach { it.totalLike = like.totalLike }
					adapter.commentsById[like.id]?.totalLike = like.totalLike
					adapter.notifyDataSetChanged()
				}
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
		inflater.inflate(R.layout.fragment_detail, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		isViewDestroyed = false
		// The safe cast gives null under another host, so every mainActivity call below becomes a
		// no-op instead of a crash.
		mainActivity = activity as? MainActivity
		attachedActivity = activity
		// Without arguments, movieId stays -1 and loadMovie sends nothing.
		arguments?.let {
			movieId = it.getInt(KEY_MOVIE_ID, -1)
			// A missing tag falls back to createTag, so movie 42 gets TAG followed by 42.
			fragmentTag = it.getString(KEY_FRAGMENT_TAG) ?: createTag(movieId)
			isPlayingNow = it.getBoolean(KEY_PLAYING_NOW, false)
			isOpenDownloadTab = it.getBoolean(KEY_OPEN_DOWNLOAD_TAB, false)
		}
		mainActivity?.setBottomNavigationHidden(true)
		mainActivity?.setCurrentFragmentTag(fragmentTag)
		mainViewModel.setLoading(false)
		appPreferences = movieViewModel.appPreferences
		// Marks this movie as the open detail; onDestroy resets the mark only if it still names
		// this movie.
		appPreferences?.currentDetailOpen = movieId
		movieViewModel.episodeCaches = mainViewModel.items
		// Takes the current value once; later changes arrive through
		// DetailCountryRestrictionObserver.
		movieViewModel.countryRestriction = mainViewModel.countryRestriction.value
		audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager?

		setUpInfo(view)
		setUpEpisodes(view)
		setUpPlayer(view)
		setUpComments(view)
		observe()
		// Must run after the views are built; it switches the lists and sets isEpisodeMode to
		// false.
		if (isOpenDownloadTab) showDownloadMode()

		// Matched by unregisterReceiver in onDestroyView, so each view registers once.
		LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
			commentReceiver,
			IntentFilter(ACTION_NEW_COMMENT).apply { addAction(ACTION_LIKE_COMMENT) }
		)
		// The data loads once the screen's enter animation is done.
		handler.postDelayed(DetailLoadStateRunnable(this), LOAD_DELAY_MS)
	}

	private fun setUpInfo(view: View) {
		view.findViewById<View>(R.id.btn_rate).setOnClickListener(RateAnimeClickListener(this))
		view.findViewById<View>(R.id.btn_share).setOnClickListener(ShareClickListener(this))
		view.findViewById<View>(R.id.icon_favorite).setOnClickListener(FavoriteClickListener(this))
		view.findViewById<View>(R.id.btn_watch).setOnClickListener(SingleServerClickListener(this))
		view.findViewById<View>(R.id.rl_download_movie).setOnClickListener {
			// Downloading the movie uses the first episode of the loaded list and takes the same
			// path as a tap on the download list.
			movieViewModel.episodeListLiveData.value?.data?.firstOrNull()?.let { episodeListener.onEpisodeSelected(it) }
		}
		view.findViewById<AppCompatSpinner>(R.id.follow_spinner).apply {
			adapter = FollowSpinnerAdapter(requireContext())
			// Starts on position 1, not following; the selection is made before the listener is
			// attached.
			setSelection(1, false)
			onItemSelectedListener = followListener
		}
		suggestAdapter = MovieListAdapter2(requireContext(), false, view.findViewById(R.id.rcv_movies_suggest)).apply {
			setMovieAdapterListener(suggestListener)
		}
		view.findViewById<RecyclerView>(R.id.rcv_movies_suggest).apply {
			layoutManager = GridLayoutManager(requireContext(), resources.getInteger(R.integer.column_number))
			isNestedScrollingEnabled = false
			adapter = suggestAdapter
		}
	}

	private fun setUpEpisodes(view: View) {
		val episodeList = view.findViewById<RecyclerView>(R.id.rcv_episode)
		// The watch list is horizontal, and its taps go to episodeItemListener.
		episodeListAdapter = ScrollableHolder(requireContext(), episodeList).apply { onItemClickListener = episodeItemListener }
		episodeList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
		episodeList.adapter = episodeListAdapter

		// The download list is vertical, and its taps go to episodeListener.
		episodeAdapter = EpisodeAdapter(requireContext()).apply { listener = episodeListener }
		view.findViewById<RecyclerView>(R.id.rcv_download_episode).apply {
			layoutManager = LinearLayoutManager(requireContext())
			isNestedScrollingEnabled = false
			adapter = episodeAdapter
		}

		blockAdapter = EpisodeBlockAdapter(requireContext()).apply { listener = blockListener }
		view.findViewById<RecyclerView>(R.id.rcv_episode_block).apply {
			layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
			adapter = blockAdapter
		}

		view.findViewById<View>(R.id.btn_watch_mode).setOnClickListener(EpisodeModeClickListener(this))
		view.findViewById<View>(R.id.btn_download_mode).setOnClickListener { showDownloadMode() }

		serverAdapter = ServerAdapter(requireContext()).apply { actionListener = serverDialogListener }
		// The server chooser is built once here and shown later; its rows come from serverAdapter,
		// and picks go to serverDialogListener.
		chooseServerDialog = Dialog(requireContext()).apply {
			requestWindowFeature(Window.FEATURE_NO_TITLE)
			setContentView(R.layout.dialog_choose_server)
			findViewById<RecyclerView>(ViewIds.rcv_server).apply {
				layoutManager = LinearLayoutManager(context)
				adapter = serverAdapter
			}
			findViewById<View>(ViewIds.btn_close).setOnClickListener(ChooseServerDismissClickListener(this@DetailFragment))
		}
	}

	private fun setUpPlayer(view: View) {
		val playerView = view.findViewById<PlayerView>(R.id.exo_player)
		videoPlayerView = playerView
		// Hidden until showLoadingVideo shows it.
		ViewUtils.hide(playerView)
		playerView.findViewById<View>(R.id.btn_back).setOnClickListener(DetailBackClickListener(this))
		playerView.findViewById<View>(R.id.btn_exo_play).setOnClickListener(DetailPlayPauseClickListener(this))
		playerView.findViewById<View>(R.id.btn_exo_pause).setOnClickListener(DetailPlayPauseClickListener(this))
		playerView.findViewById<View>(R.id.btn_switch_full_screen).setOnClickListener(DetailOrientationClickListener(this))
		playerView.findViewById<View>(R.id.btn_lock_rotation).setOnClickListener(RotationLockClickListener(this))
		playerView.findViewById<View>(R.id.btn_lock_screen).setOnClickListener(PlayerControlsToggleClickListener(this))
		playerView.findViewById<View>(R.id.btn_volume).setOnClickListener(VolumeButtonClickListener(this))
		playerView.findViewById<SeekBar>(R.id.seekbar_change_volume).setOnSeekBarChangeListener(DetailVolumeSeekListener(this))
		playerView.findViewById<View>(R.id.exo_switch_server).apply {
			ViewUtils.show(this)
			setOnClickListener(ServerChooserClickListener(this@DetailFragment))
		}
		playerView.findViewById<View>(R.id.btn_next_episode).apply {
			ViewUtils.show(this)
			setOnClickListener(DetailLocalClickListener(this@DetailFragment))
		}
		playerView.findViewById<AppCompatSpinner>(R.id.speed_spinner).apply {
			adapter = SpeedAdapter(requireContext())
			// 1x is selected before the listener is attached; initExoPlayer reads this selection
			// back for each new player.
			setSelection(NORMAL_SPEED_INDEX, false)
			onItemSelectedListener = PlaybackSpeedListener(this@DetailFragment)
		}
		qualityAdapter = QualityAdapter(requireContext())
		playerView.findViewById<AppCompatSpinner>(R.id.quality_spinner).apply {
			// The quality spinner starts hidden, with an adapter that has no items.
			ViewUtils.hide(this)
			adapter = qualityAdapter
			onItemSelectedListener = qualityListener
		}
		view.findViewById<View>(R.id.btn_skip_intro).setOnClickListener {
			// introTime is in seconds, as the * 1000L shows: 90 seeks to 90 000 ms.
			movieViewModel.currentEpisode?.introTime?.let { player?.seekTo(it * 1000L) }
			ViewUtils.hide(it)
		}
	}

	private fun setUpComments(view: View) {
		commentAdapter = CommentAdapter(requireContext()).apply { listener = this@DetailFragment }
		view.findViewById<RecyclerView>(R.id.rcv_comments).apply {
			layoutManager = LinearLayoutManager(requireContext())
			isNestedScrollingEnabled = false
			adapter = commentAdapter
		}
		view.findViewById<EditText>(R.id.edt_comment).apply {
			setOnClickListener(CommentFocusListener(this@DetailFragment))
			addTextChangedListener(CommentTextWatcher(this@DetailFragment))
		}
		view.findViewById<View>(R.id.btn_send_comment).setOnClickListener(PostCommentClickListener(this))
		view.findViewById<View>(R.id.btn_refresh_comment).setOnClickListener(CommentRefreshClickListener(this))
		view.findViewById<View>(R.id.btn_load_more_comment).setOnClickListener { loadMoreComments() }
	}

	private fun observe() {
		// Every observer is tied to the view's lifecycle, so all of them detach in onDestroyView
		// and a new view registers a fresh set without duplicates.
		val owner = viewLifecycleOwner
		movieViewModel.loadState.observe(owner, loadObserver)
		movieViewModel.movieDetailLiveData.observe(owner, MovieDetailObserver(this))
		movieViewModel.detailErrorLiveData.observe(owner, detailErrorObserver)
		movieViewModel.movieLiveData.observe(owner, MovieDataObserver(this))
		movieViewModel.episodeListLiveData.observe(owner, episodeListObserver)
		movieViewModel.episodeListErrorLiveData.observe(owner, EpisodeListErrorObserver(this))
		movieViewModel.serverListLiveData.observe(owner, ServerListObserver(this))
		movieViewModel.cacheLiveData.observe(owner, cacheObserver)
		movieViewModel.favoriteLiveData.observe(owner, FollowStateObserver(this))
		movieViewModel.commentsLiveData.observe(owner, DetailCommentsObserver(this))
		movieViewModel.commentsErrorLiveData.observe(owner, CommentErrorObserver(this))
		movieViewModel.postCommentLiveData.observe(owner, PostCommentObserver(this))
		movieViewModel.postCommentErrorLiveData.observe(owner, DetailErrorObserver(this))
		mainViewModel.inReview.observe(owner, DetailInReviewObserver(this))
		mainViewModel.appConfig.observe(owner, DetailConfigObserver(this))
		mainViewModel.countryRestriction.observe(owner, DetailCountryRestrictionObserver(this))
		mainViewModel.playLists.observe(owner, PlaylistObserver(this))
		mainViewModel.adData.observe(owner, AdDataObserver(this))
		// Three separate observers react to adConfigLoaded.
		mainViewModel.adConfigLoaded.observe(owner, AdObserver(this))
		mainViewModel.adConfigLoaded.observe(owner, TapjoyAdObserver(this))
		mainViewModel.adConfigLoaded.observe(owner, DetailUnityAdObserver(this))
		mainViewModel.isAdRemoved.observe(owner, AdVisibilityObserver(this))
	}

	private fun loadMovie() {
		// Without an id nothing is sent; otherwise four requests start together, and their results
		// come back through the observers registered in observe().
		if (movieId == -1) return
		mainViewModel.fetchEpisodeConfig()
		movieViewModel.fetchMovieDetail(movieId)
		movieViewModel.fetchMovieHistory(movieId)
		movieViewModel.fetchSuggestedMovies(movieId)
	}

	/** Shows a block of episodes in both lists and, opened to play, starts the history's episode. */
	private fun showEpisodes(data: ListEpisodeData) {
		// Without a view, the method returns before listEpisodeData is saved.
		val view = view ?: return
		movieViewModel.listEpisodeData = data
		// A blank user agent keeps the previous value.
		userAgent = data.userAgent?.takeIf { it.isNotBlank() } ?: userAgent
		val episodes = data.data ?: emptyList()
		// Without totalItems, the page's own size stands for the total.
		val total = data.totalItems ?: episodes.size
		val history = movieViewModel.historyLiveData.value?.historyData
		// Runs only for the first block: calculateEpisodeRange picks the block start from the
		// total and the history's episode number, and without history the start is 1.
		if (episodeBlockStart == 0) {
			episodeBlockStart = history?.let { ViewUtils.calculateEpisodeRange(total, it.currentEpisode ?: 0).start } ?: 1
		}
		// Counts the episodes that come before this list's first one. Block start 51, page 2 and
		// pageLimit 50 give 50 + 50 = 100, so the first item is episode 101.
		val offset = episodeBlockStart - 1 + ((data.currentPage ?: 1) - 1) * movieViewModel.pageLimit
		// Only the episode playing is marked; a null id never matches.
		episodes.forEach { it.isSelected = it.id != null && it.id == movieViewModel.currentEpisode?.id }
		episodeListAdapter?.setEpisodes(episodes, offset)
		// The download list gets offset 0, unlike the watch list.
		episodeAdapter?.setEpisodes(episodes, 0)

		blockAdapter?.let { adapter ->
			if (adapter.items.isEmpty() && total > movieViewModel.pageLimit) {
				for (start in 1..total step movieViewModel.pageLimit) {
					adapter.items.add(EpisodeBlock(start, minOf(start + movieViewModel.pageLimit - 1, total)))
				}
			}
			adapter.selectBlock(episodeBlockStart)
		}
		// The block controls are gone when every episode fits in one block.
		ViewUtils.setGone(view.findViewById(R.id.rl_control_episode), total <= movieViewModel.pageLimit)

		if (isPlayingNow && !hasAutoPlayed && episodes.isNotEmpty()) {
			hasAutoPlayed = true
			// Plays the history's episode if it is on this page, otherwise the first episode.
			playEpisode(episodes.firstOrNull { it.id != null && it.id == history?.episodeId } ?: episodes[0])
		}
	}

	/** Plays an episode: its servers load, then ServerListObserver starts the first one. */
	fun playEpisode(episode: Server) {
		showLoadingVideo()
		val history = movieViewModel.historyLiveData.value?.historyData
		// A saved time of 0 or null leaves pendingSeek false, so playback starts from the
		// beginning.
		pendingSeek = history != null && history.episodeId == episode.id && (history.lastTimeWatched ?: 0) > 0
		val episodes = episodeListAdapter?.items ?: mutableListOf()
		movieViewModel.sourceMode = mainViewModel.switchEpisodeServer
		// An empty watch list is replaced by a one-item list holding this episode.
		movieViewModel.playEpisode(movieViewModel.currentMovie, episode, episodes.ifEmpty { listOf(episode) }, movieViewModel.currentSeason)
		movieViewModel.selectedEpisode = episode
		// indexOf gives -1 for an episode that is not in the list, such as a next block's first
		// episode.
		episodeListAdapter?.select(episodes.indexOf(episode))
		// The last episode of a block: the next block's first episode is prepared to follow it.
		val total = movieViewModel.listEpisodeData?.totalItems ?: 0
		// With block start 1, 50 episodes shown and a total of 120, picking the last one gives 1 +
		// 50 <= 120, so the page starting at 51 is fetched.
		if (episodes.isNotEmpty() && episode == episodes.last() && episodeBlockStart + episodes.size <= total) {
			movieViewModel.fetchNextEpisodePage(movieId, episodeBlockStart + movieViewModel.pageLimit)
		}
	}

	/** Plays the first server that has not failed, is shown and is allowed here. */
	fun playFirstServer(servers: List<ServerData>, retry: Boolean) {
		if (retry) isReconfiguring = false
		// The first usable server is taken in list order.
		val server = servers.firstOrNull { !it.isError && !it.isHide && !it.isRestriction }
		when {
			server != null -> playServer(server)
			// If only restricted servers are left (failed ones ignored), the country dialog shows;
			// if nothing is left at all, the load error shows.
			servers.any { !it.isError && it.isRestriction } -> {
				fadeOutPlayer()
				mainActivity?.showCountryRestrictionDialog()
			}
			else -> showLoadError()
		}
	}

	/** An iframe server opens the iframe player; any other is played here. */
	fun playServer(server: ServerData) {
		val url = server.url
		// A server without a URL is marked failed, and the next usable server is tried. Each pass
		// marks one more server of the list, so the chain ends in showLoadError.
		if (url.isNullOrBlank()) {
			server.isError = true
			playFirstServer(movieViewModel.serverList ?: emptyList(), false)
			return
		}
		// The type is compared to the IFRAME constant without regard to case.
		if (server.typeServer.equals(MovieDetailData.Companion.ServerType.IFRAME.type, ignoreCase = true)) {
			fadeOutPlayer()
			// The URL is still recorded, so the history post and the cast info use it.
			currentUrl = url
			startActivity(Intent(requireContext(), IframePlayerActivity::class.java).putExtra(KEY_MOVIE_URL, url))
			return
		}
		// isReload is false, so the types already tried are reset for this URL.
		initExoPlayer(url, false, false)
	}

	/**
	 * Hands the player the stream at url. A reload after a parse failure (isReload, tryOtherType)
	 * keeps the types tried and takes one not tried yet.
	 */
	fun initExoPlayer(url: String, isReload: Boolean, tryOtherType: Boolean) {
		val context = context ?: return
		// A first load, or a URL different from currentUrl, starts a fresh map in which every type
		// is false.
		if (!isReload || url != currentUrl) {
			triedMediaTypes.clear()
			StreamType.values().forEach { triedMediaTypes[it] = false }
			isReconfiguring = false
		}
		currentUrl = url
		val detected = detectStreamType(url)
		// With tryOtherType, the first untried type in HashMap order is used, not enum order; once
		// all types are tried, the detected type is used again.
		val type = if (tryOtherType) triedMediaTypes.entries.firstOrNull { !it.value }?.key ?: detected else detected
		triedMediaTypes[type] = true

		// The previous player is released first; each load builds a new player and track selector.
		releasePlayer()
		val selector = DefaultTrackSelector(context)
		trackSelector = selector
		// Cache-backed factory; the user agent taken from the episode list wins over the app-wide
		// one.
		val dataSourceFactory = DataSourceProvider.getCacheDataSourceFactory(
			context, userAgent ?: mainViewModel.userAgent, requestHeaders
		)
		val exoPlayer = ExoPlayer.Builder(context)
			.setTrackSelector(selector)
			.setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
			.setSeekBackIncrementMs(SEEK_INCREMENT_MS)
			.setSeekForwardIncrementMs(SEEK_INCREMENT_MS)
			.build()
		player = exoPlayer
		videoPlayerView?.player = exoPlayer
		exoPlayer.addListener(DetailPlayerListener(this))
		// A new player starts at 1x, so the speed picked in the spinner is applied again.
		videoPlayerView?.findViewById<AppCompatSpinner>(R.id.speed_spinner)?.selectedItem?.let {
			exoPlayer.playbackParameters = PlaybackParameters(ViewUtils.parseSpeed(it.toString()))
		}
		val mediaItem = MediaItem.fromUri(Uri.parse(url))
		val mediaSource = when (type) {
			// Chunkless preparation lets the HLS stream prepare from the playlist alone, without
			// first loading media segments.
			StreamType.HLS -> HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(mediaItem)
			StreamType.DASH -> DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
			else -> ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
		}
		exoPlayer.setMediaSource(mediaSource)
		exoPlayer.prepare()
		exoPlayer.playWhenReady = playbackMode == StorageLocation.LOCAL
		updateSkipIntroButton()
		// The coin bonus timer restarts with every stream load, so the full COIN_BONUS_DELAY_MS
		// must pass on the same load.
		handler.removeCallbacks(coinBonusRunnable)
		handler.postDelayed(coinBonusRunnable, COIN_BONUS_DELAY_MS)
	}

	private fun detectStreamType(url: String): StreamType {
		// Only the path is checked, so a query string does not hide the extension, and a URL
		// without a path is checked whole. The check is case-sensitive: ".M3U8" gives NORMAL.
		val path = Uri.parse(url).path ?: url
		return when {
			path.endsWith(".m3u8") -> StreamType.HLS
			path.endsWith(".mpd") -> StreamType.DASH
			else -> StreamType.NORMAL
		}
	}

	private fun releasePlayer() {
		player?.release()
		player = null
		// The view is detached too, so it does not keep the released player.
		videoPlayerView?.player = null
	}

	fun onPlayPauseClicked() {
		val exoPlayer = player ?: return
		// After the end, pressing play starts over from 0.
		if (exoPlayer.playbackState == Player.STATE_ENDED) exoPlayer.seekTo(0)
		exoPlayer.playWhenReady = !exoPlayer.playWhenReady
		val playing = exoPlayer.playWhenReady
		// Only the button for the other action stays visible: while playing, play is gone and
		// pause shows.
		videoPlayerView?.findViewById<View>(R.id.btn_exo_play)?.let { ViewUtils.setGone(it, playing) }
		videoPlayerView?.findViewById<View>(R.id.btn_exo_pause)?.let { ViewUtils.setGone(it, !playing) }
		playbackState = if (playing) PlaybackState.PLAYING else PlaybackState.PAUSED
	}

	/** Local playback moves on to the next episode of the list, or to the next block's first one. */
	fun startAutoPlayNextEpisode() {
		val episodes = episodeListAdapter?.items ?: return
		// If the current episode is not in the list, the index is -1, and getOrNull(0) then plays
		// the list's first episode.
		val index = episodes.indexOfFirst { it.id == movieViewModel.currentEpisode?.id }
		val next = episodes.getOrNull(index + 1)
			?: movieViewModel.firstServer?.takeIf { index >= 0 && index == episodes.size - 1 && it.id != episodes[index].id }
		next?.let { playEpisode(it) }
	}

	/** The skip button shows while the position is inside the episode's intro. */
	fun updateSkipIntroButton() {
		val skip = view?.findViewById<View>(R.id.btn_skip_intro) ?: return
		// Any pending hide is cancelled so that at most one is queued.
		handler.removeCallbacks(hideSkipIntroRunnable)
		val introEnd = (movieViewModel.currentEpisode?.introTime ?: 0) * 1000L
		val position = player?.currentPosition ?: 0L
		// With a 90 s intro and position 30 000 ms, the button shows and hides after 60 000 ms; an
		// intro of zero, or a position past it, hides it.
		if (introEnd > 0 && position < introEnd) {
			ViewUtils.show(skip)
			handler.postDelayed(hideSkipIntroRunnable, introEnd - position)
		} else {
			ViewUtils.hide(skip)
		}
	}

	fun showLoadingVideo() {
		val view = view ?: return
		// fadeOutPlayer sets this back to false when the banner returns.
		movieViewModel.skipBannerImage.value = true
		ViewUtils.hide(view.findViewById(R.id.image_banner))
		videoPlayerView?.let { ViewUtils.show(it) }
		ViewUtils.show(view.findViewById(R.id.loading_video))
	}

	fun openPlayerWithoutServer() {
		isServerSelected = false
		movieViewModel.sourceMode = mainViewModel.switchEpisodeServer
		showLoadingVideo()
	}

	/** Stops the player and shows the banner again. */
	fun fadeOutPlayer() {
		// Playback pauses even without a view; the steps below need the view.
		player?.playWhenReady = false
		val view = view ?: return
		movieViewModel.skipBannerImage.value = false
		videoPlayerView?.let { ViewUtils.hide(it) }
		ViewUtils.hide(view.findViewById(R.id.loading_video))
		ViewUtils.show(view.findViewById(R.id.image_banner))
	}

	fun showLoadError() {
		fadeOutPlayer()
		// At most one error dialog at a time, and none once the fragment is detached.
		if (dialogShown || !isAdded) return
		dialogShown = true
		// The OK listener is bound again on each show, both for a reused dialog and for a new one.
		val dialog = activeDialog ?: Dialog(requireContext()).apply {
			requestWindowFeature(Window.FEATURE_NO_TITLE)
			setContentView(R.layout.dialog_notice)
			findViewById<TextView>(ViewIds.title)?.text = getString(R.string.error_title)
			findViewById<TextView>(ViewIds.description)?.text = getString(R.string.video_load_error)
			findViewById<TextView>(ViewIds.ok_button)?.text = getString(R.string.ok)
			// Not cancelable, so only OK closes it.
			setCancelable(false)
		}
		activeDialog = dialog
		dialog.findViewById<TextView>(ViewIds.ok_button)?.setOnClickListener(DialogDismissAndResetListener(dialog, this))
		dialog.show()
	}

	/** The movie itself could not be loaded: its dialog closes the screen. */
	private fun showDetailError() {
		if (!isAdded) return
		// Built once and then kept; the only way out is its OK button with
		// DetailDismissClickListener.
		if (detailDialog == null) {
			detailDialog = Dialog(requireContext()).apply {
				requestWindowFeature(Window.FEATURE_NO_TITLE)
				setContentView(R.layout.dialog_notice)
				findViewById<TextView>(ViewIds.title)?.text = getString(R.string.error_title)
				findViewById<TextView>(ViewIds.description)?.text = getString(R.string.detail_load_error_desc)
				findViewById<TextView>(ViewIds.ok_button)?.text = getString(R.string.ok)
				findViewById<TextView>(ViewIds.ok_button)?.setOnClickListener(DetailDismissClickListener(this@DetailFragment))
				setCancelable(false)
			}
		}
		detailDialog?.show()
	}

	fun setOrientation(orientation: Int) {
		mainActivity?.requestedOrientation = orientation
		val view = view ?: return
		// Any value other than portrait counts as landscape, including sensor and reverse
		// landscape.
		val isLandscape = orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		view.findViewById<View>(R.id.view_info).layoutParams.apply {
			// In landscape the info view fills its parent; in portrait it takes the space_200
			// dimension.
			height = if (isLandscape) ViewGroup.LayoutParams.MATCH_PARENT else resources.getDimension(R.dimen.space_200).toInt()
		}.also { view.findViewById<View>(R.id.view_info).layoutParams = it }
		videoPlayerView?.let { playerView ->
			playerView.findViewById<ImageView>(R.id.btn_switch_full_screen)
				.setImageResource(if (isLandscape) R.drawable.ic_fullscreen_exit_24 else R.drawable.ic_fullscreen_24)
			// The lock buttons show only in landscape.
			ViewUtils.setGone(playerView.findViewById(R.id.btn_lock_rotation), !isLandscape)
			ViewUtils.setGone(playerView.findViewById(R.id.btn_lock_screen), !isLandscape)
		}
	}

	fun ensurePortrait() {
		// Called from onDestroyView, so the activity does not stay in landscape after this screen.
		if (mainActivity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		}
	}

	/** Watch list out, download list in: the counterpart of EpisodeModeClickListener. */
	private fun showDownloadMode() {
		// Already in download mode, the method returns at once.
		if (!isEpisodeMode) return
		isEpisodeMode = false
		val view = view ?: return
		view.findViewById<TextView>(R.id.btn_download_mode)
			.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.btn_switch_episode_mode_active_bg))
		view.findViewById<TextView>(R.id.btn_watch_mode)
			.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.btn_switch_episode_mode_inactive_bg))
		ViewUtils.hide(view.findViewById(R.id.rcv_episode))
		ViewUtils.show(view.findViewById(R.id.rcv_download_episode))
	}

	/** Sends the watch position of the episode playing to movie/{id}/history. */
	fun postMovieHistory() {
		val episode = movieViewModel.currentEpisode ?: return
		if (movieId == -1) return
		val episodes = episodeListAdapter?.items.orEmpty()
		val index = episodes.indexOfFirst { it.id == episode.id }
		// Gives the number across the whole series: startOffset 100 and index 4 give 105; the
		// number is null when the episode is not in the list.
		val number = if (index >= 0) (episodeListAdapter?.startOffset ?: 0) + index + 1 else null
		val resumeAt = movieViewModel.historyLiveData.value?.historyData?.lastTimeWatched?.takeIf { pendingSeek }
		// The player's position wins when it is above 0. Otherwise the history time is used, but
		// only while pendingSeek is set; failing both, 0 is sent.
		val position = player?.currentPosition?.takeIf { it > 0 } ?: resumeAt?.toLong() ?: 0L
		// The duration is sent only when positive, because a player whose duration is not yet
		// known reports a negative unset value.
		movieViewModel.postMovieHistory(
			movieId,
			MovieHistoryRequest(
				episode.title,
				position,
				number,
				movieViewModel.listEpisodeData?.totalItems,
				player?.duration?.takeIf { it > 0 },
				currentUrl,
				episode.id
			)
		)
	}

	fun showCommentLayout() {
		view?.findViewById<View>(R.id.rcv_comments)?.let { ViewUtils.show(it) }
	}

	fun setCommentEnabled(enabled: Boolean) {
		view?.findViewById<View>(R.id.edt_comment)?.isEnabled = enabled
		view?.findViewById<View>(R.id.btn_send_comment)?.isEnabled = enabled
	}

	/** Reloads the comments from their first page. */
	fun resetEpisodePaging() {
		episodePage = 1
		// Sets the in-flight flag so loadMoreComments waits until this first page is in.
		isHistoryChecked = true
		movieViewModel.fetchComments(movieViewModel.getUserId(), 1, commentPageSize())
	}

	private fun loadMoreComments() {
		// One page request at a time; nothing in this class clears the flag, so taps are ignored
		// until it is cleared elsewhere.
		if (isHistoryChecked) return
		isHistoryChecked = true
		view?.findViewById<View>(R.id.loading_more_comment)?.let { ViewUtils.show(it) }
		movieViewModel.fetchComments(movieViewModel.getUserId(), episodePage + 1, commentPageSize())
	}

	/**
	 * The page size comes from resources, shared by the first page and every later page.
	 */
	private fun commentPageSize() = resources.getInteger(R.integer.page_size)

	override fun onLike(comment: CommentData) = sendLike(comment, true)

	override fun onDislike(comment: CommentData) = sendLike(comment, false)

	private fun sendLike(comment: CommentData, isLike: Boolean) {
		// A comment without an id sends nothing.
		val commentId = comment.id ?: return
		movieViewModel.postLikeComment(commentId, LikeCommentRequest(movieViewModel.getUserId(), movieId, isLike))
	}

	override fun onReport(comment: CommentData) {
		// The dialog is built once; its cancel listener is fixed at that point.
		if (reportCommentDialog == null) {
			reportCommentDialog = Dialog(requireContext()).apply {
				requestWindowFeature(Window.FEATURE_NO_TITLE)
				setContentView(R.layout.dialog_confirm)
				findViewById<TextView>(ViewIds.title)?.text = getString(R.string.report_comment_active)
				findViewById<TextView>(ViewIds.description)?.text = getString(R.string.detail_report_comment_desc)
				findViewById<TextView>(ViewIds.btn_cancel)?.setOnClickListener(ReportCommentDismissClickListener(this@DetailFragment))
			}
		}
		// Rebound on every report, so OK acts on the comment just tapped.
		reportCommentDialog?.findViewById<TextView>(ViewIds.btn_ok)
			?.setOnClickListener(ReportCommentClickListener(this, comment))
		reportCommentDialog?.show()
	}

	override fun onHide(comment: CommentData) {
		commentAdapter?.apply {
			// The comment is removed from the local list only, by equality; no request is sent.
			comments.remove(comment)
			notifyDataSetChanged()
		}
	}

	/** The play-list sheet where a movie added to the favorites gets its list. */
	fun showPlayListSheet() {
		// Returns at once while playListSheet is set, and this class never resets it; the method
		// only creates the sheet and fills it.
		if (playListSheet != null) return
		playListSheet = PlayListBottomSheetFragment(getString(R.string.play_list_bottom_sheet_header_title_select)).apply {
			listener = object : PlayListBottomSheetFragment.Listener {
				override fun onPlayListSelected(playList: PlayList) = addToFavorites(playList.id)
				override fun onDeleteClick(playList: PlayList) = mainViewModel.deleteUserPlayList(playList)
				override fun onPlayListCreated(name: String) = mainViewModel.createPlayList(name)
			}
		}
		// A null play-list value leaves the sheet's list as built.
		mainViewModel.playLists.value?.let { playListSheet?.updateList(it) }
	}

	private fun addToFavorites(playListId: Int?) {
		// The icon switches right away, without waiting for the reply.
		movieViewModel.setFavorite(true, playListId)
		view?.findViewById<ImageView>(R.id.icon_favorite)?.setImageResource(R.drawable.ic_favorite_pink_36)
	}

	private fun showAdView(adView: View) {
		val container = view?.findViewById<ViewGroup>(R.id.banner_ad_container) ?: return
		(adView.parent as? ViewGroup)?.removeView(adView)
		container.removeAllViews()
		container.addView(adView)
	}

	/** What a cast device is handed for the stream playing. */
	fun buildCastMediaInfo(): MediaInfo {
		val url = currentUrl ?: ""
		val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
			putString(MediaMetadata.KEY_TITLE, movieViewModel.currentMovie?.movieName ?: "")
			putString(MediaMetadata.KEY_SUBTITLE, movieViewModel.currentEpisode?.title ?: "")
			movieViewModel.currentMovie?.thumbnail?.let { addImage(WebImage(Uri.parse(it))) }
		}
		// The MIME type follows the same path check as playback: .m3u8 gives HLS, .mpd gives DASH,
		// and anything else gives MP4.
		val contentType = when (detectStreamType(url)) {
			StreamType.HLS -> "application/x-mpegurl"
			StreamType.DASH -> "application/dash+xml"
			else -> "video/mp4"
		}
		return MediaInfo.Builder(url)
			.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
			.setContentType(contentType)
			.setMetadata(metadata)
			.build()
	}

	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		// Hiding pauses the video and saves the position. Showing again restores the hidden bottom
		// bar, the tag and the open-detail mark, because onViewCreated does not run again for a
		// hidden fragment.
		if (hidden) {
			player?.playWhenReady = false
			postMovieHistory()
		} else {
			mainActivity?.setBottomNavigationHidden(true)
			mainActivity?.setCurrentFragmentTag(fragmentTag)
			appPreferences?.currentDetailOpen = movieId
		}
	}

	override fun onPause() {
		super.onPause()
		// Without a player there is nothing to pause or save.
		if (player != null) {
			player?.playWhenReady = false
			postMovieHistory()
		}
	}

	override fun onDestroyView() {
		isViewDestroyed = true
		// Drops the delayed load, skip-intro and coin runnables so none of them runs against a
		// view that is gone.
		handler.removeCallbacksAndMessages(null)
		// Matches the registration in onViewCreated.
		LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(commentReceiver)
		releasePlayer()
		// Returns the activity to portrait so the next screen does not inherit full screen.
		ensurePortrait()
		// Every dialog that may have been built is dismissed; a null entry is skipped.
		listOf(ratingDialog, reportCommentDialog, setUserNameDialog, chooseServerDialog, detailDialog, activeDialog)
			.forEach { it?.dismiss() }
		bannerAd?.destroy()
		interstitialAd?.destroyAds()
		// The parent runs last, after the cleanup above has used the view.
		super.onDestroyView()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Clears the mark only if it still names this movie; a detail opened since then keeps its
		// own id.
		appPreferences?.takeIf { it.currentDetailOpen == movieId }?.currentDetailOpen = NO_DETAIL_OPEN
	}

	/** The quality spinner: "Auto" and the video tracks DetailPlayerListener finds. */
	class QualityAdapter(private val context: Context) : BaseAdapter() {
		var items: List<QualityItem> = emptyList()

		override fun getCount() = items.size
		override fun getItem(position: Int) = items[position]
		override fun getItemId(position: Int) = position.toLong()

		/**
		 * Reuses the speed spinner's row layouts and inflates a fresh row on each call.
		 */
		override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
			label(R.layout.item_playback_speed_spinner, ViewIds.playback_speed, position, parent)

		override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View =
			label(R.layout.item_playback_speed_spinner_dropdown, ViewIds.playback_speed_dropdown, position, parent)

		private fun label(layout: Int, textId: Int, position: Int, parent: ViewGroup?): View =
			LayoutInflater.from(context).inflate(layout, parent, false).apply {
				findViewById<TextView>(textId).text = items[position].quality
			}
	}

	companion object {
		val TAG: String = DetailFragment::class.java.name

		const val KEY_MOVIE_ID = "movie_id"
		const val KEY_FRAGMENT_TAG = "fragment_tag"
		const val KEY_PLAYING_NOW = "is_playing_now"
		const val KEY_OPEN_DOWNLOAD_TAB = "is_open_download_tab"
		const val KEY_MOVIE_URL = "key_movie_url"

		/** The messaging service's actions and extras (AniMessagingService). */
		const val ACTION_NEW_COMMENT = "receiver.new.comment.action"
		const val ACTION_LIKE_COMMENT = "receiver.like.comment.data.action"
		const val EXTRA_COMMENT = "push_comment_data"
		const val EXTRA_LIKE = "push_like_comment"

		/** current_detail_open_key's value while no detail is open (the service's default). */
		const val NO_DETAIL_OPEN = -10
		/**
		 * How long DetailLoadStateRunnable waits before the data loads.
		 */
		const val LOAD_DELAY_MS = 300L
		/**
		 * The seek step forward and back: 10 s.
		 */
		const val SEEK_INCREMENT_MS = 10000L
		/** The coin bonus is earned after this much watching. */
		const val COIN_BONUS_DELAY_MS = 5 * 60 * 1000L
		/** Index of "1x" in playback_speed. */
		const val NORMAL_SPEED_INDEX = 2

		/**
		 * For example, movie 42 gets TAG followed by 42.
		 */
		fun createTag(movieId: Int): String = TAG + movieId

		/**
		 * onViewCreated reads these arguments back; the tag given here is used as is, and
		 * createTag is only the fallback.
		 */
		fun newInstance(movieId: Int, tag: String, isPlayingNow: Boolean, isOpenDownloadTab: Boolean) =
			DetailFragment().apply {
				arguments = Bundle().apply {
					putInt(KEY_MOVIE_ID, movieId)
					putString(KEY_FRAGMENT_TAG, tag)
					putBoolean(KEY_PLAYING_NOW, isPlayingNow)
					putBoolean(KEY_OPEN_DOWNLOAD_TAB, isOpenDownloadTab)
				}
			}
	}
}

/**
 * Function0 that the movieViewModel lazy delegate calls: getViewModel with the held scope and
 * owner, passing null for the last two arguments.
 */
class MovieDetailViewModelInitializer(
		private val scope: Scope,
		private val owner: ViewModelStoreOwner,
		qualifier: Qualifier?,
		block: Function0<*>?
) : Function0<Any?> {

	override fun invoke(): Any? {
		return ViewUtils.getViewModel(scope, owner, MovieDetailViewModel::class, null, null)
	}
}

/**
 * Function0 that the mainViewModel lazy delegate calls: getSharedViewModel for MovieViewModel,
 * passing null for the last two arguments.
 */
class SharedMovieViewModelInitializer(
		private val fragment: Fragment,
		qualifier: Qualifier?,
		block: Function0<*>?
) : Function0<Any?> {

	override fun invoke(): Any? {
		return ViewUtils.getSharedViewModel(fragment, MovieViewModel::class, null, null)
	}
}
