/*
 * Builds the home tab. onViewCreated wires the header buttons and creates one adapter per row. It
 * then observes HomeViewModel for row data and the shared MovieViewModel for the user, categories,
 * play lists, notices and ads, and only after that does loadHomeData ask for each row's first
 * page. Rows page themselves: an adapter reaching its end calls back with a page number, and the
 * row's lambda repeats its first request with that page. Public fields hold the titles, flags and
 * categories that the observer and listener classes read and write. Pull to refresh resets every
 * adapter before reloading, and the user's favourite categories retarget rows 7 to 9.
 */
package com.evveria.mainapp.main.home

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evveria.R
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.MovieCategory
import com.evveria.base.api.model.MovieData
import com.evveria.base.api.model.PlayList
import com.evveria.base.api.model.UserFavoriteCategory
import com.evveria.base.ui.BaseFragment
import com.evveria.base.ui.BottomNavigation
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.bottomsheet.playlist.PlayListBottomSheetFragment
import com.evveria.mainapp.main.filter.FilterFragment
import com.evveria.mainapp.main.showall.ShowAllFragment
import unnamed.BannerAdManager
import unnamed.BannerAdObserver
import unnamed.CategoryAdapter
import unnamed.HomeCategory2ClickListener
import unnamed.HomeRecentObserver
import unnamed.HistoryAdapter
import unnamed.HomeAdObserver
import unnamed.HomeAllCategoryClickListener
import unnamed.HomeAllMoviesClickListener
import unnamed.HomeAvatarObserver
import unnamed.HomeCategoriesObserver
import unnamed.HomeCategory5ClickListener
import unnamed.HomeCategory4ClickListener
import unnamed.HomeCategory9ClickListener
import unnamed.HomeCategory7ClickListener
import unnamed.HomeSearchObserver
import unnamed.HomeWatchlistObserver
import unnamed.HomeRecommendObserver
import unnamed.HomeHaveNotWatchedObserver
import unnamed.HomeCategoryDialogClickListener
import unnamed.HomeRecentErrorObserver
import unnamed.HomeHaveNotWatchedErrorObserver
import unnamed.HomeHistoryErrorObserver
import unnamed.HomeFavoriteErrorObserver
import unnamed.HomeHighlightObserver
import unnamed.HomeFavoriteObserver
import unnamed.HomeTopRankingObserver
import unnamed.HomeNoticeObserver
import unnamed.HomeProfileClickListener
import unnamed.HomeRefreshObserver
import unnamed.HomeViewModel
import unnamed.HomeAdConfigObserver
import unnamed.MovieAdapter
import unnamed.MovieListAdapter2
import unnamed.MovieViewModel
import unnamed.Scope
import unnamed.SearchOpenClickListener
import unnamed.ViewModelQualifier
import unnamed.ViewUtils
import unnamed.getKoinScope
import unnamed.getScopedViewModel
import unnamed.getSharedViewModel

/**
 * The home tab: a highlight banner and ten rows. 1 top ranking, 2 recent release, 3 watch history,
 * 4 popular, 5 not watched, 6 weekly ranking, 7 to 9 popular in the user's favourite categories,
 * 10 recommended. A row's movie opens the quick-view sheet, its show-all button ShowAllFragment
 * with the row's list logic, and the category picker and type filters FilterFragment.
 */
class HomeFragment : BaseFragment() {
    /**
     * Set by casting the host activity in onViewCreated, so it is null until then, and the cast
     * throws if the host is not a MainActivity.
     */
    var mainActivity: MainActivity? = null

    // The Koin scope is taken when the fragment is constructed, the view models lazily.
    private val scope: Scope = getKoinScope()
    /**
     * Uses a non-thread-safe lazy, first touched on the main thread in onViewCreated.
     * HomeViewModelInitializer resolves it from the scope taken above, with this fragment as the
     * store owner.
     */
    val homeViewModel: HomeViewModel by lazy(LazyThreadSafetyMode.NONE, HomeViewModelInitializer(scope, this, null, null))
    val movieViewModel: MovieViewModel by lazy(LazyThreadSafetyMode.NONE, SharedMovieViewModelInitializer(this, null, null))

    /**
     * Number of movies each row asks for per page. It stays 20 unless R.integer.page_size is found
     * in onViewCreated.
     */
    var pageSize = 20

    /**
     * Row 1 (top ranking). It uses MovieAdapter, has no load-more callback, and refresh empties it
     * with clear.
     */
    var movieAdapter: MovieAdapter? = null
    var category2Adapter: MovieListAdapter2? = null
    /**
     * Row 3 (watch history). It pages through historyListener.onLoadMore rather than through
     * rowAdapter.
     */
    var historyAdapter: HistoryAdapter? = null
    var category4Adapter: MovieListAdapter2? = null
    var category5Adapter: MovieListAdapter2? = null
    var category6Adapter: MovieListAdapter2? = null
    var category7Adapter: MovieListAdapter2? = null
    var category8Adapter: MovieListAdapter2? = null
    var category9Adapter: MovieListAdapter2? = null
    var category10Adapter: MovieListAdapter2? = null

    // What the row observers and show-all listeners read. Titles fall back to these when the
    // server sends no label; the end flags stop a row's paging; the show-all flags hide their
    // buttons.
    val defaultCategoryTitleRes = R.string.top_ranking_all_default
    var defaultTitle = ""
    var defaultLabel = ""
    var category10DefaultTitle = ""
    var endReached = false
    var endReachedFlag = false
    var adapterEndReached = false
    var defaultEndReached = false
    /**
     * Row 10 starts with paging stopped and its show-all hidden, unlike the other rows' flags.
     */
    var category10EndReached = true
    var showAllHidden = false
    var showAll = false
    var category10ShowAllHidden = true
    val category2Id = 4
    val category2Filter = ALL_CATEGORIES
    val category4Id = 3
    val category4Filter = ALL_CATEGORIES
    val category5Id = 5
    val category5Filter = ALL_CATEGORIES
    val category7ListType = 3
    /**
     * Rows 7 to 9 start on ALL_CATEGORIES until showFavoriteCategories replaces them with
     * favourite titles. Their paging lambdas read these fields on every call, so later pages
     * follow the new category.
     */
    var category7Category = ALL_CATEGORIES
    var category8Category = ALL_CATEGORIES
    val category9Id = 3
    val category9Type = MovieData.Companion.MovieType.ALL.type
    var category9Category = ALL_CATEGORIES
    val showAllClickListener = HomeCategory9ClickListener(this)
    var lastLoadedTime = 0L

    // The highlight banner shows a random movie of the top (1) or weekly (2) ranking.
    var rankingType = 1
    /**
     * Null until an observer sets it. While it is null, picking a play list changes only the icon.
     */
    var highlightMovie: ItemMovieData? = null

    var bannerAdManager: BannerAdManager? = null
    /**
     * Set by the first onBannerReady, and nothing in this class clears it. Later onBannerReady
     * calls are ignored for the fragment's lifetime, while onNativeAdReady always replaces the
     * container's content.
     */
    var isAlreadyLoadBannerAd = false
    /**
     * Created once by initPlayListBottomSheet. Before that, the playLists observer has nothing to
     * update.
     */
    var playListBottomSheet: PlayListBottomSheetFragment? = null

    fun getViewModel() = movieViewModel

    val adListener = object : BannerAdManager.BannerEventListener {
        override fun onBannerReady(adView: View) {
            if (isAlreadyLoadBannerAd) return
            isAlreadyLoadBannerAd = true
            showBanner(adView)
        }

        override fun onNativeAdReady(nativeAdView: View) = showBanner(nativeAdView)
    }

    /** The picker (MainActivity.showCategoryDialog) opens the chosen category in browse. */
    val categoryListener = object : CategoryAdapter.OnCategoryClickListener {
        override fun onCategoryClick(category: MovieCategory, position: Int) {
            // The dialog is dismissed before the title check, so tapping a padding row closes the
            // picker without navigating.
            mainActivity?.categoryDialog?.dismiss()
            // The picker's padding rows have an empty title.
            category.title?.takeIf { it.isNotEmpty() }?.let {
                openCategory(MovieData.Companion.MovieType.ALL.type, it)
            }
        }
    }

    /** The highlight's watchlist: the picked play list receives the highlighted movie. */
    val playListListener = object : PlayListBottomSheetFragment.Listener {
        override fun onPlayListSelected(playList: PlayList) {
            highlightMovie?.let { movieViewModel.toggleFavorite(it, playList.id) }
            // The icon switches to the pink drawable whether or not a highlight movie is set.
            view?.findViewById<ImageView>(R.id.ic_button_watch_list)?.setImageResource(R.drawable.ic_favorite_pink_36)
        }

        override fun onDeleteClick(playList: PlayList) = movieViewModel.deleteUserPlayList(playList)

        override fun onPlayListCreated(name: String) = movieViewModel.createPlayList(name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity = activity as MainActivity
        // A missing resource is logged, and pageSize keeps its default of 20.
        try {
            pageSize = resources.getInteger(R.integer.page_size)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        // Registered here and again on every reshow in onHiddenChanged.
        mainActivity?.setCategoryListener(categoryListener)
        mainActivity?.setBottomNavigationHidden(false)

        view.findViewById<View>(R.id.user_avatar).setOnClickListener(HomeProfileClickListener(this))
        view.findViewById<View>(R.id.category_filter_label).setOnClickListener(HomeCategoryDialogClickListener(this))
        view.findViewById<View>(R.id.movie_filter).setOnClickListener(HomeAllMoviesClickListener(this))
        // The series filter opens FilterFragment directly with the SHOWS type and all categories.
        view.findViewById<View>(R.id.series_filter).setOnClickListener {
            openCategory(MovieData.Companion.MovieType.SHOWS.type, ALL_CATEGORIES)
        }
        view.findViewById<View>(R.id.button_search).setOnClickListener(SearchOpenClickListener(this))
        view.findViewById<SwipeRefreshLayout>(R.id.refresh_data).setOnRefreshListener { refresh() }

        view.findViewById<View>(R.id.category_2_btn_show_all).setOnClickListener(HomeCategory2ClickListener(this))
        view.findViewById<View>(R.id.category_3_btn_show_all).setOnClickListener(HomeAllCategoryClickListener(this))
        view.findViewById<View>(R.id.category_4_btn_show_all).setOnClickListener(HomeCategory4ClickListener(this))
        view.findViewById<View>(R.id.category_5_btn_show_all).setOnClickListener(HomeCategory5ClickListener(this))
        view.findViewById<View>(R.id.category_7_btn_show_all).setOnClickListener(HomeCategory7ClickListener(this))
        view.findViewById<View>(R.id.category_8_btn_show_all).setOnClickListener {
            // Reads the row title's text at click time, so it carries whatever label row 8's data
            // last set. The 3 and category8Category match the arguments row 8 loads with.
            openCategory(view.findViewById<TextView>(R.id.category_8_title).text.toString(), 3, MovieData.Companion.MovieType.ALL.type, category8Category)
        }

        // Row 1's clicks open the quick-view sheet, but unlike the rowAdapter rows it gets no
        // load-more callback.
        movieAdapter = MovieAdapter(requireContext()).apply {
            listener = object : MovieAdapter.OnItemClickListener {
                override fun onItemClick(data: ItemMovieData, position: Int) {
                    mainActivity?.showMovieDetail(data)
                }
            }
        }
        view.findViewById<RecyclerView>(R.id.category_1_list_anime).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = movieAdapter
        }
        // Each lambda receives the page number the adapter asks for and repeats the row's
        // first-page arguments from loadHomeData. For example, page 2 of row 2 becomes
        // loadRecentRelease(4, ALL_CATEGORIES, 2, pageSize).
        category2Adapter = rowAdapter(R.id.category_2_list_anime, false) { homeViewModel.loadRecentRelease(4, ALL_CATEGORIES, it, pageSize) }
        val historyList = view.findViewById<RecyclerView>(R.id.category_3_list_anime)
        historyList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        historyAdapter = HistoryAdapter(requireContext(), historyList).apply { listener = historyListener }
        historyList.adapter = historyAdapter
        category4Adapter = rowAdapter(R.id.category_4_list_anime, false) { homeViewModel.loadPopular(3, ALL_CATEGORIES, it, pageSize) }
        category5Adapter = rowAdapter(R.id.category_5_list_anime, false) { homeViewModel.loadHaveNotWatched(5, ALL_CATEGORIES, it, pageSize) }
        // Row 6 is built as a top-10 row, and bindRow marks it ended after each page, so it does
        // not request more.
        category6Adapter = rowAdapter(R.id.category_6_list_anime, true) { homeViewModel.loadWeeklyRanking(2, ALL_CATEGORIES, it, pageSize) }
        category7Adapter = rowAdapter(R.id.category_7_list_anime, false) {
            homeViewModel.loadByType(3, MovieData.Companion.MovieType.ALL.type, category7Category, it, pageSize)
        }
        category8Adapter = rowAdapter(R.id.category_8_list_anime, false) {
            homeViewModel.loadByTypeAlt(3, MovieData.Companion.MovieType.ALL.type, category8Category, it, pageSize)
        }
        category9Adapter = rowAdapter(R.id.category_9_list_anime, false) {
            homeViewModel.loadMovieCategory(3, MovieData.Companion.MovieType.ALL.type, category9Category, it, pageSize)
        }
        // The page the adapter passes is not used here, because loadRecommended always asks for
        // page 1.
        category10Adapter = rowAdapter(R.id.category_10_list_anime, false) { loadRecommended() }

        // Every adapter above exists before these observers are attached and before loadHomeData
        // runs, so data that arrives finds its adapter already set.
        with(homeViewModel) {
            highlightData.observe(viewLifecycleOwner, HomeHighlightObserver(this@HomeFragment))
            topRankingData.observe(viewLifecycleOwner, HomeTopRankingObserver(this@HomeFragment))
            recentData.observe(viewLifecycleOwner, HomeRecentObserver(this@HomeFragment))
            recentError.observe(viewLifecycleOwner, HomeRecentErrorObserver(this@HomeFragment))
            // Row 3 appends each page at its currentPage, or 0 when absent. The row stays hidden
            // while the adapter is empty: an empty first page hides it, and a later non-empty page
            // shows it.
            historyData.observe(viewLifecycleOwner) { histories ->
                histories ?: return@observe
                view.findViewById<TextView>(R.id.category_3_title).text = histories.label ?: ""
                historyAdapter?.appendMovies(histories.data ?: listOf(), histories.currentPage ?: 0)
                ViewUtils.setGone(view.findViewById(R.id.category_3), (historyAdapter?.itemCount ?: 0) == 0)
            }
            historyError.observe(viewLifecycleOwner, HomeHistoryErrorObserver(this@HomeFragment))
            // Rows 4 and 6 have no observer class and go through bindRow. Its last argument marks
            // row 6 as a ranking row.
            popularData.observe(viewLifecycleOwner) {
                bindRow(it, category4Adapter, R.id.category_4, R.id.category_4_title, R.id.category_4_btn_show_all, false)
            }
            haveNotWatchedData.observe(viewLifecycleOwner, HomeHaveNotWatchedObserver(this@HomeFragment))
            haveNotWatchedError.observe(viewLifecycleOwner, HomeHaveNotWatchedErrorObserver(this@HomeFragment))
            weeklyData.observe(viewLifecycleOwner) {
                bindRow(it, category6Adapter, R.id.category_6, R.id.category_6_title, R.id.category_6_btn_show_all, true)
            }
            favoriteData.observe(viewLifecycleOwner, HomeFavoriteObserver(this@HomeFragment))
            favoriteError.observe(viewLifecycleOwner, HomeFavoriteErrorObserver(this@HomeFragment))
            watchlistData.observe(viewLifecycleOwner, HomeWatchlistObserver(this@HomeFragment))
            searchData.observe(viewLifecycleOwner, HomeSearchObserver(this@HomeFragment))
            recommendData.observe(viewLifecycleOwner, HomeRecommendObserver(this@HomeFragment))
        }
        with(movieViewModel) {
            userInfo.observe(viewLifecycleOwner, HomeAvatarObserver(this@HomeFragment))
            categoryData.observe(viewLifecycleOwner, HomeCategoriesObserver(this@HomeFragment))
            // Rows 7 to 9 need both lists, so favourites do nothing until categoryData holds data.
            // A null favourites value binds an empty list, which changes no row.
            favoriteCategories.observe(viewLifecycleOwner) { favorites ->
                categoryData.value?.data?.let { bindCategories(favorites ?: listOf(), it) }
            }
            // Play list updates that arrive before initPlayListBottomSheet has run are dropped
            // here, because the sheet reads the current value when it is created.
            playLists.observe(viewLifecycleOwner) { playListBottomSheet?.updateList(it ?: listOf()) }
            appNotice.observe(viewLifecycleOwner, HomeNoticeObserver(this@HomeFragment))
            dataRefreshed.observe(viewLifecycleOwner, HomeRefreshObserver(this@HomeFragment))
            adData.observe(viewLifecycleOwner, HomeAdObserver(this@HomeFragment))
            isAdRemoved.observe(viewLifecycleOwner, BannerAdObserver(this@HomeFragment))
            adConfigLoaded.observe(viewLifecycleOwner, HomeAdConfigObserver(this@HomeFragment))
        }
        // Requested last, after every observer is attached.
        loadHomeData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mainActivity?.setCurrentFragmentTag(TAG)
            mainActivity?.setBottomNavigationHidden(false)
            mainActivity?.selectBottomTab(BottomNavigation.TabPosition.HOME_TAB)
            // Browse takes the category picker over while it is open.
            mainActivity?.setCategoryListener(categoryListener)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the ad manager together with the view.
        bannerAdManager?.destroy()
    }

    fun loadHomeData() {
        // Picks 1 or 2 on each load, so a refresh can switch the highlight between the top and
        // weekly ranking.
        rankingType = (1..2).random()
        with(homeViewModel) {
            // Every row starts at page 1. Row 1 uses loadTopRanking with no arguments, and rows 7
            // to 9 are not requested here but wait for the favourite categories.
            loadHighlightBanner(rankingType, ALL_CATEGORIES, 1, pageSize)
            loadTopRanking()
            loadRecentRelease(4, ALL_CATEGORIES, 1, pageSize)
            loadHistories(1, pageSize)
            loadPopular(3, ALL_CATEGORIES, 1, pageSize)
            loadHaveNotWatched(5, ALL_CATEGORIES, 1, pageSize)
            loadWeeklyRanking(2, ALL_CATEGORIES, 1, pageSize)
        }
        loadRecommended()
    }

    /** Pull to refresh: the app data (MovieViewModel.reloadAll ends the spinner) and every row. */
    fun refresh() {
        // Adapters are emptied before the reload so the first pages land in empty rows instead of
        // being appended after the old data.
        movieAdapter?.clear()
        historyAdapter?.apply {
            // HistoryAdapter's paging state is reset field by field: the page goes back to 0 and
            // the end flag is cleared so scrolling can load more again.
            movies.clear()
            currentPage = 0
            endReached = false
            notifyDataSetChanged()
        }
        listOf(category2Adapter, category4Adapter, category5Adapter, category6Adapter, category7Adapter,
            category8Adapter, category9Adapter, category10Adapter).forEach { it?.reset() }
        MovieViewModel.reloadAll(movieViewModel)
        loadHomeData()
    }

    fun setRefreshing(refreshing: Boolean) {
        // Does nothing once the view is gone.
        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_data)?.isRefreshing = refreshing
    }

    /** Rows 7 to 9: what is popular in the user's first favourite categories that still exist. */
    fun bindCategories(favorites: List<UserFavoriteCategory>, categories: List<MovieCategory>) {
        // Keeps only favourites whose title matches an existing category, in favourite order.
        // Example: favourites A, B, C, D with categories A, C, D, E give A, C, D for rows 7, 8 and
        // 9.
        showFavoriteCategories(favorites.filter { favorite -> categories.any { it.title == favorite.title } })
    }

    fun showFavoriteCategories(favorites: List<UserFavoriteCategory>) {
        // Null titles are dropped before indexing, so they do not leave a row empty. With only two
        // titles, rows 7 and 8 reload and row 9 keeps its previous category and items.
        val titles = favorites.mapNotNull { it.title }
        val type = MovieData.Companion.MovieType.ALL.type
        titles.getOrNull(0)?.let {
            category7Category = it
            // reset comes before the page-1 load so the new category's movies replace the old ones
            // rather than follow them.
            category7Adapter?.reset()
            homeViewModel.loadByType(3, type, it, 1, pageSize)
        }
        titles.getOrNull(1)?.let {
            category8Category = it
            category8Adapter?.reset()
            homeViewModel.loadByTypeAlt(3, type, it, 1, pageSize)
        }
        titles.getOrNull(2)?.let {
            category9Category = it
            category9Adapter?.reset()
            homeViewModel.loadMovieCategory(3, type, it, 1, pageSize)
        }
    }

    /** Browse by type (MovieData MovieType) and category: FilterFragment. */
    fun openCategory(type: String, category: String) {
        mainActivity?.navigateToFragment(FilterFragment.TAG, FilterFragment.newInstance(type, category), true)
    }

    /** One row in full: ShowAllFragment with the row's list logic (ShowAllFragment.newInstance). */
    fun openCategory(title: String, categoryHomeId: Int, type: String, url: String) {
        mainActivity?.navigateToFragment(
            ShowAllFragment.TAG, ShowAllFragment.newInstance(title, categoryHomeId, type, url), true
        )
    }

    /**
     * Same as the four-argument openCategory, with the last argument passed on as its url.
     */
    fun openMovieList(title: String, categoryHomeId: Int, type: String, category: String) =
        openCategory(title, categoryHomeId, type, category)

    fun initPlayListBottomSheet() {
        // Built only once; later calls keep the existing sheet and its list.
        if (playListBottomSheet != null) return
        playListBottomSheet = PlayListBottomSheetFragment(getString(R.string.play_list_bottom_sheet_header_title_select)).apply {
            listener = playListListener
            // Seeded with the current play lists; later changes arrive through the playLists
            // observer.
            updateList(movieViewModel.playLists.value ?: listOf())
        }
    }

    private fun loadRecommended() =
        homeViewModel.fetchAndSubscribe(6, MovieData.Companion.MovieType.ALL.type, ALL_CATEGORIES, 1, pageSize, homeViewModel.RecommendObserver())

    private val historyListener = object : HistoryAdapter.HistoryAdapterListener {
        // The adapter supplies the page number, and the results come back through historyData.
        override fun onLoadMore(page: Int) = homeViewModel.loadHistories(page, pageSize)

        override fun onItemClick(movie: ItemMovieData) {
            mainActivity?.showMovieDetail(movie)
        }

        override fun onPlayClick(movie: ItemMovieData, episode: Int) {
            // Movies without an id do nothing when play is tapped.
            movie.id?.let { mainActivity?.openMovie(it, true, false) }
        }

        override fun onInfoClick(movie: ItemMovieData) {
            mainActivity?.showMovieDetail(movie)
        }
    }

    /** A horizontal row; its movies open the quick-view sheet and its end asks for the next page. */
    private fun rowAdapter(listId: Int, isTop10: Boolean, loadPage: (Int) -> Unit): MovieListAdapter2 {
        // Must run after the view exists, because requireView throws otherwise; this is why the
        // rows are built in onViewCreated.
        val list = requireView().findViewById<RecyclerView>(listId)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        return MovieListAdapter2(requireContext(), isTop10, list).also { adapter ->
            adapter.setMovieAdapterListener(object : MovieListAdapter2.MovieAdapterListener {
                override fun onMovieClick(data: ItemMovieData, position: Int) {
                    mainActivity?.showMovieDetail(data)
                }

                override fun onLoadMore(page: Int) = loadPage(page)
            })
            list.adapter = adapter
        }
    }

    /** Rows 4 and 6, which have no observer class: the same steps as HomeRecentObserver. */
    private fun bindRow(data: MovieData?, adapter: MovieListAdapter2?, rowId: Int, titleId: Int, showAllId: Int, ranking: Boolean) {
        // Returns early without a view or data, so a null value leaves the row unchanged.
        val root = view ?: return
        data ?: return
        root.findViewById<TextView>(titleId).text = data.label ?: ""
        // Set before addMovies: ranking rows are marked ended so they never page, and other rows
        // have the flag cleared with each page.
        adapter?.endReached = ranking
        adapter?.addMovies(data.data ?: listOf(), data.currentPage ?: 0)
        // The row is hidden while empty, and the show-all button is hidden only for ranking rows.
        ViewUtils.setGone(root.findViewById(rowId), (adapter?.itemCount ?: 0) == 0)
        ViewUtils.setGone(root.findViewById(showAllId), ranking)
    }

    private fun showBanner(banner: View) {
        // Clearing first keeps at most one ad in the container, so a native ad replaces an earlier
        // banner.
        view?.findViewById<RelativeLayout>(R.id.banner_ad_container)?.apply {
            removeAllViews()
            addView(banner)
        }
    }

    companion object {
        val TAG: String = HomeFragment::class.java.name

        /**
         * Sent as the category for rows not tied to a favourite, and the starting category of rows
         * 7 to 9.
         */
        const val ALL_CATEGORIES = "All"
    }

    /**
     * Factory for the homeViewModel lazy. Each invoke looks the view model up in the scope with
     * owner as its store owner.
     */
    class HomeViewModelInitializer(
        private val scope: Scope,
        private val owner: ViewModelStoreOwner,
        qualifier: ViewModelQualifier?,
        parameters: Function0<*>?
    ) : Function0<HomeViewModel> {
        override fun invoke(): HomeViewModel {
            return scope.getScopedViewModel(owner, HomeViewModel::class, null, null)
        }
    }

    /**
     * Factory for the movieViewModel lazy. It looks up the shared MovieViewModel through the
     * fragment, the same lookup the login and forgot-password screens use.
     */
    class SharedMovieViewModelInitializer(
        private val fragment: Fragment,
        qualifier: ViewModelQualifier?,
        parameters: Function0<*>?
    ) : Function0<MovieViewModel> {
        override fun invoke(): MovieViewModel {
            return fragment.getSharedViewModel(MovieViewModel::class, null, null)
        }
    }
}
