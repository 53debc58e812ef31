/*
 * Shows the movies of the selected playlist in a grid, with a movie detail sheet, a playlist
 * picker sheet and a banner slot. onViewCreated reads the grid and page settings, wires the
 * adapter and registers observers on two view models, then loadFavorites asks for page 1; the
 * adapter's onLoadMore asks for later pages with the same playlist id and page size.
 * selectedPlayList decides which playlist every request uses, and changing it resets the adapter
 * and reloads. Both sheets are built once and reused, the detail sheet on the first item click and
 * the picker through createPlayListBottomSheet.
 */
package com.evveria.mainapp.main.favorites

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evveria.R
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.PlayList
import com.evveria.base.ui.BaseFragment
import com.evveria.base.ui.BottomNavigation
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.bottomsheet.MovieDetailBottomSheet
import com.evveria.mainapp.main.bottomsheet.playlist.PlayListBottomSheetFragment

import unnamed.BannerAdManager
import unnamed.FavoritesBannerObserver
import unnamed.FavoritesBottomSheetObserver
import unnamed.FavoritesClickListener
import unnamed.FavoritesErrorObserver
import unnamed.FavoritesObserver
import unnamed.FavoriteRefreshedObserver
import unnamed.FavoritesPlaylistClickListener
import unnamed.FavoritesSheetBannerObserver
import unnamed.FavoritesSelectionObserver
import unnamed.HomeAvatarObserver
import unnamed.MovieListAdapter
import unnamed.MovieViewModel
import unnamed.PlayListViewModel
import unnamed.Scope
import unnamed.ViewIds
import unnamed.ViewUtils
import unnamed.AdDataObserver
import unnamed.PlayListObserver
import unnamed.UserAvatarClickListener

class FavoritesFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated by casting the host activity, so until then every mainActivity?.
     * call does nothing; a host that is not MainActivity makes that cast throw.
     */
    var mainActivity: MainActivity? = null

    var favoriteAdapter: MovieListAdapter? = null

    /**
     * Only ever set to true here, when the fragment is shown again; nothing in this class clears
     * it.
     */
    var needsRefresh: Boolean = false
    /**
     * Only changed in this class by onWatchlistClick, which lowers it by one per removed movie and
     * writes it to the total_anime label.
     */
    var totalAnimeCount = 0
    /**
     * Defaults stay in effect when a resource lookup in onViewCreated throws.
     */
    var columnCount = 3
    var pageSize = 20
    /**
     * Null until a playlist is picked, in which case loads pass a null playlist id.
     */
    var selectedPlayList: PlayList? = null
    var playListBottomSheet: PlayListBottomSheetFragment? = null
    var movieDetailBottomSheet: MovieDetailBottomSheet? = null

    /**
     * Lazy with no locking, so it must only be touched from the main thread; the same holds for
     * playListViewModel.
     */
    val favoritesViewModel: MovieViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewUtils.getSharedViewModel(this, MovieViewModel::class, null, null)
    }
    private val scope: Scope = ViewUtils.getScope(this)
    val playListViewModel: PlayListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewUtils.getScopedViewModel(scope, this, PlayListViewModel::class, null, null)
    }

    /**
     * Set by the first banner placed, after which later banners are ignored; it is never reset
     * here.
     */
    var bannerLoaded = false
    var bannerAdManager: BannerAdManager? = null

    /**
     * Builds the picker sheet at most once and hands it playListListener, so later calls reuse the
     * same instance.
     */
    fun createPlayListBottomSheet() {
        if (playListBottomSheet == null) {
            playListBottomSheet =
                PlayListBottomSheetFragment(getString(R.string.play_list_bottom_sheet_header_title_select))
                    .apply {
                        listener = playListListener
                    }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_favorites, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the banner manager along with the view; when no manager is set the safe call
        // skips it.
        bannerAdManager?.destroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again it restores its tag, bottom bar and tab, then
        // reloads page 1 of the current playlist.
        if(!isHidden) {
            mainActivity?.setCurrentFragmentTag(TAG)
            mainActivity?.setBottomNavigationHidden(false)
            mainActivity?.selectBottomTab(BottomNavigation.TabPosition.FAVORITES_TAB)
            if(!isDetached) {
                needsRefresh = true
                loadFavorites()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity = activity as MainActivity

        // Both lookups share one try, so if column_number exists but page_size does not,
        // columnCount is updated while pageSize keeps 20.
        try {
            columnCount = resources.getInteger(R.integer.column_number)
            pageSize = resources.getInteger(R.integer.page_size)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

        mainActivity?.setBottomNavigationHidden(false)

        // views init.
        requireView().findViewById<ConstraintLayout>(ViewIds.user_avatar).setOnClickListener(UserAvatarClickListener(this))
        requireView().findViewById<ImageView>(ViewIds.button_search).setOnClickListener(FavoritesClickListener(this))

        // The grid has columnCount spans, e.g. 3 gives three movies per row.
        requireView().findViewById<RecyclerView>(ViewIds.rcv_favorites).layoutManager = GridLayoutManager(context, columnCount, GridLayoutManager.VERTICAL, false)
        favoriteAdapter = MovieListAdapter(
            requireContext(),
            requireView().findViewById<RecyclerView>(ViewIds.rcv_favorites)
        ).apply {
            listener = favoriteAdapterListener
        }
        requireView().findViewById<RecyclerView>(ViewIds.rcv_favorites).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(ViewIds.rcv_favorites).adapter = favoriteAdapter

        requireView().findViewById<RelativeLayout>(ViewIds.rl_play_list_selected).setOnClickListener(FavoritesPlaylistClickListener(this))

        // views data init
        favoritesViewModel.inReview.observe(viewLifecycleOwner, FavoritesBottomSheetObserver(this))

        favoritesViewModel.isBottomSheetBannerAvailable.observe(viewLifecycleOwner, FavoritesSheetBannerObserver(this))

        favoritesViewModel.isAdRemoved.observe(viewLifecycleOwner, FavoritesBannerObserver(this))

        favoritesViewModel.userInfo.observe(viewLifecycleOwner, HomeAvatarObserver(this))

        playListViewModel.playListState.observe(viewLifecycleOwner, PlayListObserver(this))

        playListViewModel.errorState.observe(viewLifecycleOwner, FavoritesErrorObserver(this))

        favoritesViewModel.playLists.observe(viewLifecycleOwner, FavoritesObserver(this))

        favoritesViewModel.playListSelected.observe(viewLifecycleOwner, FavoritesSelectionObserver(this))

        favoritesViewModel.favoriteRefreshed.observe(viewLifecycleOwner, FavoriteRefreshedObserver(this))

        favoritesViewModel.adData.observe(viewLifecycleOwner, AdDataObserver(this))

        // views data load call
        loadFavorites()
    }

    /**
     * Always starts from page 1; later pages come only through onLoadMore.
     */
    fun loadFavorites() {
        playListViewModel.loadPlayListMovies(playListId = selectedPlayList?.id, pageNumber = 1, pageSize = pageSize)
    }

    val favoriteAdapterListener: MovieListAdapter.ItemListener = object : MovieListAdapter.ItemListener {
        // The sheet is built once with the inReview value at the first click, true when none is
        // set yet; later inReview changes do not reach it.
        override fun onItemClick(movieFavoriteData: ItemMovieData, animeIndex: Int) {
            if (movieDetailBottomSheet == null) {
                movieDetailBottomSheet = MovieDetailBottomSheet(
                    favoritesViewModel.inReview.value ?: true,
                    movieDetailListener
                )
            }
            // The isSheetOpen flag keeps fast repeated taps from showing the sheet twice.
            if (movieDetailBottomSheet?.isSheetOpen != true) {
                movieDetailBottomSheet?.isSheetOpen = true
                movieDetailBottomSheet?.setDataMovie(movieFavoriteData)
                try {
                    // The fragment tag joins the sheet's tag, the movie id (0 when null) and
                    // "Favorite"; for id 42 and an empty tag it is "42Favorite". show() can throw
                    // IllegalStateException after state is saved; that case is logged, the sheet
                    // is not shown and can open again.
                    movieDetailBottomSheet?.show(childFragmentManager, movieDetailBottomSheet?.tag.orEmpty() + (movieFavoriteData.id ?: 0) + "Favorite")
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    movieDetailBottomSheet?.isSheetOpen = false
                }
            }
        }

        override fun onLoadMore(requestedPage: Int) {
            // Uses the same playlist and pageSize as loadFavorites, so pages line up.
            playListViewModel.loadPlayListMovies(playListId = selectedPlayList?.id, requestedPage, pageSize)
        }
    }

    val movieDetailListener = object : MovieDetailBottomSheet.Listener {

        // Play and download differ only in isPlayingNow; a movie with a null id is ignored.
        override fun onPlayClick(dataMovie: ItemMovieData) {
            dataMovie.id?.also {
                mainActivity?.openMovie(it, isPlayingNow = false, isOpenDownloadTab = false)
            }
        }

        override fun onDownloadClick(dataMovie: ItemMovieData) {
            dataMovie.id?.also {
                mainActivity?.openMovie(it, isPlayingNow = true, isOpenDownloadTab = false)
            }
        }

        // Acts only for a movie marked favorite: it drops it from the adapter list, toggles it in
        // the view model, closes the sheet and lowers the count, e.g. 5 becomes 4 in the label.
        override fun onWatchlistClick(dataMovie: ItemMovieData) {
            if (dataMovie.isFavorite == true) {
                favoriteAdapter?.apply {
                    this.movies.remove(dataMovie)
                    notifyDataSetChanged()
                }

                favoritesViewModel.toggleFavorite(dataMovie, null)
                movieDetailBottomSheet?.setWatchlistIcon(R.drawable.ic_add)
                movieDetailBottomSheet?.dismiss()
                totalAnimeCount -= 1
                view?.findViewById<TextView>(ViewIds.total_anime)!!.text = getString(R.string.total_anime_label, totalAnimeCount)
            }
        }

        override fun onDetailClick(dataMovie: ItemMovieData) {
            // Items with isMovie open their downloadUrl if it is set; all others open the movie on
            // its download tab.
            if (dataMovie.isMovie == true) {
                dataMovie.downloadUrl?.let { url -> mainActivity?.openUrl(url = url) }
            } else {
                dataMovie.id?.also { id ->
                    mainActivity?.openMovie(
                        movieId = id,
                        isPlayingNow = false,
                        isOpenDownloadTab = true
                    )
                }
            }
        }
    }

    val playListListener = object : PlayListBottomSheetFragment.Listener {

        override fun onPlayListSelected(playList: PlayList) {
            // Clears the count label and swaps the selection before reset and loadFavorites, so
            // the new load uses the new playlist id.
            view?.findViewById<TextView>(ViewIds.play_list_name)!!.text = playList.playListName.orEmpty()
            view?.findViewById<TextView>(ViewIds.total_anime)!!.text = ""
            selectedPlayList = playList
            favoriteAdapter?.reset()
            loadFavorites()
        }

        override fun onDeleteClick(playList: PlayList) {
            // Deleting and creating only pass the request to the view model.
            favoritesViewModel.deleteUserPlayList(playList)
        }

        override fun onPlayListCreated(playListName: String) {
            favoritesViewModel.createPlayList(playListName)
        }
    }

    val bannerListener = object : BannerAdManager.BannerEventListener {

        override fun onBannerReady(banner: View) {
            // Ignores a banner when detached or when one is already placed, and clears the
            // container before adding so only one banner shows.
            if (isDetached || bannerLoaded) {
                return
            }
            bannerLoaded = true
            view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.removeAllViews()
            view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.addView(banner)
        }

        // Has no bannerLoaded check, so each native ad replaces whatever the container holds,
        // including a banner.
        override fun onNativeAdReady(nativeBanner: View) {
            if (isDetached) {
                return
            }
            view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.removeAllViews()
            view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.addView(nativeBanner)
        }
    }

    companion object {
        /**
         * Built from the class name and passed to setCurrentFragmentTag when the fragment is shown
         * again.
         */
        @JvmField
        val TAG: String = FavoritesFragment::class.java.name
        /**
         * Declared with a null value and never assigned here.
         */
        @JvmField
        val NULL_INSTANCE: FavoritesFragment? = null
    }
}
