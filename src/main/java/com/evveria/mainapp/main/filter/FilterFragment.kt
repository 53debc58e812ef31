/*
 * Drives a browse screen filtered by a movie type and a category title. The screen has a highlight
 * banner, a top-ranking row, and four more horizontal rows whose list kinds are drawn at random.
 * onViewCreated reads the arguments, builds each row's adapter, registers LiveData observers on
 * the two view models and then requests page 1 of every row. Row observers fill the rows as data
 * arrives, and row listeners ask the view model for further pages. Lists are offered to
 * bindHighlight, which binds only the list whose logic value equals selectedLogicValue. Picking a
 * new category in the activity's dialog clears every row and the highlight, then fetches
 * everything again with the same row logic values.
 */
package com.evveria.mainapp.main.filter

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.MovieCategory
import com.evveria.base.api.model.MovieData
import com.evveria.base.api.model.PlayList
import com.evveria.base.ui.BaseFragment
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.bottomsheet.playlist.PlayListBottomSheetFragment
import com.evveria.mainapp.main.showall.ShowAllFragment
import kotlin.LazyThreadSafetyMode
import unnamed.BannerAdManager
import unnamed.CategoryAdapter
import unnamed.FilterAdObserver
import unnamed.FilterAdVisibilityObserver
import unnamed.FilterBackClickListener
import unnamed.FilterCategory2Observer
import unnamed.FilterCategory4Observer
import unnamed.FilterTopRankingObserver
import unnamed.FilterMovieClickListener
import unnamed.FilterOpenClickListener
import unnamed.FilterProfileClickListener
import unnamed.FilterScrollListener
import unnamed.FilterSearchClickListener
import unnamed.GlideImageLoader
import unnamed.HomeViewModel
import unnamed.MovieAdapter
import unnamed.MovieListAdapter2
import unnamed.MovieViewModel
import unnamed.ViewIds
import unnamed.getKoinScope
import unnamed.getSharedViewModel
import unnamed.getViewModel
import unnamed.hide
import unnamed.goneIf
import unnamed.show

class FilterFragment : BaseFragment() {
    /**
     * Set equal to the matching categoryXRanked value in onViewCreated; the observers of rows 3
     * and 5 pass it to goneIf on their show-all button.
     */
    var categoryThreeFlag = false
    var categoryFiveFlag = false
    var categoryFourFlag = false
    /**
     * Paged adapters for rows 3 and 4, created in onViewCreated and emptied with reset() when the
     * category changes.
     */
    var category3Adapter: MovieListAdapter2? = null
    var category4Adapter: MovieListAdapter2? = null
    /**
     * The movie currently bound to the highlight banner, which the play-list listener toggles in a
     * play list; null until bindHighlight first succeeds.
     */
    var highlightMovie: ItemMovieData? = null
    /**
     * True when the row's logic value is 1 or 2. Rows 2 to 5 draw from 2..5, so after
     * onViewCreated exactly one of these four is true; the observers of rows 3 and 5 copy it into
     * their adapter's endReached.
     */
    var categoryThreeRanked: Boolean = true
    var categoryTwoRanked: Boolean = true
    var categoryFourRanked: Boolean = true
    var categoryFiveRanked: Boolean = true
    /**
     * Built on first access without synchronization (LazyThreadSafetyMode.NONE), so its first
     * access must not race between threads.
     */
    val mainViewModelLazy: Lazy<MovieViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(
            MovieViewModel::class, null, null
        )
    }

    val mainViewModel: MovieViewModel by mainViewModelLazy

    // The Koin scope is resolved when the fragment is constructed, the view model itself lazily
    val scopedViewModelLazy: Lazy<HomeViewModel> = getKoinScope().let { scope ->
        lazy(LazyThreadSafetyMode.NONE) {
            // The fragment itself is passed as the owner argument, and the surrounding lazy caches
            // the result.
            scope.getViewModel(this, HomeViewModel::class, null, null)
        }
    }
    val scopedViewModel: HomeViewModel by scopedViewModelLazy

    /**
     * Set in onDestroyView and cleared in onViewCreated; categoryListener checks it before it
     * touches the view.
     */
    var viewDestroyed = false
    /**
     * Once true, bindHighlight ignores further lists until a category change clears it, so the
     * banner keeps its first bound movie while later pages arrive.
     */
    var highlightLoaded = false
    /**
     * Created by showPlayListSheet on first use and then reused; dismissed whenever resultData
     * emits.
     */
    var playListSheet: PlayListBottomSheetFragment? = null

    /**
     * Adapter for row 1, the top-ranking list; its listener only handles clicks.
     */
    var movieTopRankingAdapter: MovieAdapter? = null

    var categoryTwoFlag: Boolean = false
    var category2Adapter: MovieListAdapter2? = null
    var category5Adapter: MovieListAdapter2? = null

    var mainActivity: MainActivity? = null
    /**
     * Fixed for the fragment's lifetime from the filter_movie_type argument, while categoryName
     * changes whenever a new category is picked.
     */
    var movieType: String = MovieData.Companion.MovieType.ALL.type
    var categoryName: String = "All"
    /**
     * Page size for every list request; 20 stays in use if the page_size integer resource cannot
     * be found.
     */
    var pageSize = 20
    var bannerAd: BannerAdManager? = null
    /**
     * Lets onBannerReady insert only the first ready banner; nothing here sets it back to false.
     */
    var bannerAdLoaded: Boolean = false

    /**
     * Logic value of the list the highlight is taken from, drawn from randomPool: 1 is the
     * top-ranking row, 2 to 5 the row that drew that value.
     */
    var selectedLogicValue = 1
    /**
     * Values not yet tried for the highlight. Each pick removes its value, so at most five picks
     * happen before the pool is refilled on a category change.
     */
    var randomPool = mutableListOf(1, 2, 3, 4, 5)

    /**
     * Fixed logic value of row 1, so selectedLogicValue 1 always refers to the top-ranking list.
     */
    val topRankingLogic = 1
    var topRankingName = ""

    /**
     * Replaced in onViewCreated by a random draw from 2..5 that no other row shares, and sent with
     * every request for row 2.
     */
    var category2Logic = 3
    var category2Name = ""

    var category3Logic = 3
    var category3Name = ""

    var category4Logic = 3
    var category4Name = ""

    var category5Logic = 3
    var category5Name = ""

    val movieTopRankingListener = object : MovieAdapter.OnItemClickListener {
        override fun onItemClick(dataMovie: ItemMovieData, position: Int) {
            mainActivity?.showMovieDetail(dataMovie)
        }
    }

    /**
     * Rows 2 to 5 each have their own listener, so onLoadMore sends that row's logic value with
     * the current type and category.
     */
    val category2Listener = object : MovieListAdapter2.MovieAdapterListener {
        override fun onMovieClick(dataMovie: ItemMovieData, position: Int) {
            mainActivity?.showMovieDetail(dataMovie)
        }

        // Later pages only; page 1 is requested by fetchCategoryLists.
        override fun onLoadMore(page: Int) {
            scopedViewModel.loadCategory2(
                category2Logic, movieType, categoryName, page, pageSize
            )
        }
    }

    val category3Listener = object : MovieListAdapter2.MovieAdapterListener {
        override fun onMovieClick(dataMovie: ItemMovieData, position: Int) {
            mainActivity?.showMovieDetail(dataMovie)
        }

        override fun onLoadMore(page: Int) {
            scopedViewModel.loadCategory3(
                category3Logic, movieType, categoryName, page, pageSize
            )
        }
    }

    val category4Listener = object : MovieListAdapter2.MovieAdapterListener {
        override fun onMovieClick(dataMovie: ItemMovieData, position: Int) {
            mainActivity?.showMovieDetail(dataMovie)
        }

        override fun onLoadMore(page: Int) {
            scopedViewModel.loadCategory4(
                category4Logic, movieType, categoryName, page, pageSize
            )
        }
    }

    val category5Listener = object : MovieListAdapter2.MovieAdapterListener {
        override fun onMovieClick(dataMovie: ItemMovieData, position: Int) {
            mainActivity?.showMovieDetail(dataMovie)
        }

        override fun onLoadMore(page: Int) {
            scopedViewModel.loadCategory5(
                category5Logic, movieType, categoryName, page, pageSize
            )
        }
    }

    /**
     * Creating and deleting play lists go straight to the shared view model; selecting a list
     * toggles the highlighted movie in it.
     */
    val playListListener = object : PlayListBottomSheetFragment.Listener {
        override fun onPlayListCreated(playListName: String) {
            mainViewModel.createPlayList(playListName)
        }

        override fun onPlayListSelected(playList: PlayList) {
            // Nothing happens if no highlight movie has been bound yet.
            highlightMovie?.let {
                mainViewModel.toggleFavorite(
                    it, playList.id
                )
                // After toggling, the icon shows whether the toggle added or removed.
                view!!.findViewById<ImageView>(ViewIds.ic_button_watch_list)
                    .setImageResource(if (it.isFavorite == true) R.drawable.ic_favorite_pink_36 else R.drawable.ic_add)
            }
        }

        override fun onDeleteClick(playList: PlayList) {
            mainViewModel.deleteUserPlayList(playList)
        }
    }

    /**
     * Receives ads for banner_ad_container; both callbacks do nothing once the fragment is
     * detached.
     */
    val bannerAdListener = object : BannerAdManager.BannerEventListener {
        override fun onBannerReady(banner: View) {
            if (isDetached) return
            // Only the first standard banner is inserted; later ones are dropped while the flag
            // stays set.
            if (bannerAdLoaded) return
            bannerAdLoaded = true
            view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.removeAllViews()
            view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.addView(banner)
        }

        override fun onNativeAdReady(nativeBanner: View) {
            if (isDetached) return
            // Unlike a standard banner, every native ad replaces whatever the container holds.
            view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.removeAllViews()
            view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.addView(nativeBanner)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_filter, container, false)
    }

    /**
     * The row logic values must be drawn before fetchCategoryLists runs at the end, because every
     * request sends them; arguments and pageSize are read first for the same reason.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws ClassCastException unless the fragment is hosted by MainActivity; detail screens,
        // navigation and the category dialog all go through this reference.
        mainActivity = activity as MainActivity
        // Cleared because a fragment kept on the back stack can get a new view after onDestroyView
        // set the flag.
        viewDestroyed = false
        try {
            pageSize = resources.getInteger(R.integer.page_size)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        // Both arguments fall back to showing everything: type ALL and category "All" when a key
        // is missing.
        movieType = arguments?.getString("filter_movie_type")
            ?: MovieData.Companion.MovieType.ALL.type
        categoryName = arguments?.getString("filter_movie_category") ?: "All"
        view.findViewById<TextView>(ViewIds.category_filter_label2).text = categoryName

        // Registers categoryListener, so picks in the activity's category dialog reach this
        // fragment.
        mainActivity?.setBottomNavigationHidden(true)
        mainActivity?.setCategoryListener(categoryListener)

        // Any unknown type string gets the same label as ALL.
        view.findViewById<TextView>(ViewIds.filter_tag).text = when (movieType) {
            MovieData.Companion.MovieType.ALL.type -> getString(R.string.category_label)
            MovieData.Companion.MovieType.SHOWS.type -> getString(R.string.tv_shows_label)
            MovieData.Companion.MovieType.MOVIE.type -> getString(R.string.movie_label)
            else -> getString(R.string.category_label)
        }
        view.findViewById<ConstraintLayout>(ViewIds.user_avatar).setOnClickListener(FilterProfileClickListener(this))
        view.findViewById<ImageView>(ViewIds.button_search).setOnClickListener(FilterSearchClickListener(this))
        view.findViewById<ImageView>(ViewIds.button_back).setOnClickListener(FilterBackClickListener(this))
        view.findViewById<TextView>(ViewIds.category_filter_label1).setOnClickListener(FilterOpenClickListener(this))
        // The empty listeners make these views clickable, so taps on them are consumed instead of
        // reaching views underneath.
        view.findViewById<ConstraintLayout>(ViewIds.home_filter).setOnClickListener { }
        view.findViewById<ConstraintLayout>(ViewIds.home_header).setOnClickListener { }
        view.findViewById<NestedScrollView>(ViewIds.filter_scroll_view)
            .setOnScrollChangeListener(FilterScrollListener(this))
        topRankingName = getString(R.string.top_ranking_all_default)
        view.findViewById<RecyclerView>(ViewIds.category_1_list_anime).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The horizontal lists sit inside filter_scroll_view; with nested scrolling off they do
        // not feed their scrolls into it.
        view.findViewById<RecyclerView>(ViewIds.category_1_list_anime).isNestedScrollingEnabled =
            false
        movieTopRankingAdapter = MovieAdapter(requireContext())
        movieTopRankingAdapter?.listener = movieTopRankingListener
        view.findViewById<RecyclerView>(ViewIds.category_1_list_anime).adapter =
            movieTopRankingAdapter
        // Usually no row has data yet, so the first pick binds later, when the matching row's data
        // arrives; if the LiveData already hold values it can bind at once.
        pickRandomHighlight()
        //category 2
        val selector = mutableListOf(2, 3, 4, 5)
        // Rows 2 to 5 draw distinct logic values from 2..5 without replacement, so each list kind
        // appears once. For example, draws 4, 2, 5, 3 give row 3 logic 2, which makes it the
        // ranked row with the weekly ranking title and endReached true.
        category2Logic = selector.random()
        selector.remove(category2Logic)
        category2Name = getCategoryTitle(category2Logic)
        categoryTwoRanked = isTopRankingLogic(category2Logic)
        categoryTwoFlag = categoryTwoRanked
        val weeklyRankingFlag = isWeeklyRankingLogic(category2Logic)
        // Opens ShowAllFragment for this row; the row's title and logic and categoryName are read
        // at click time, so the category picked last is used.
        view.findViewById<ImageView>(ViewIds.category_2_btn_show_all).setOnClickListener {
            openShowAll(
                category2Name, category2Logic, movieType, categoryName
            )
        }
        view.findViewById<RecyclerView>(ViewIds.category_2_list_anime).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(ViewIds.category_2_list_anime).isNestedScrollingEnabled =
            false
        // The second argument is true only when this row holds logic 2; the adapter also receives
        // its own RecyclerView.
        category2Adapter = MovieListAdapter2(
            requireContext(), weeklyRankingFlag, view.findViewById(ViewIds.category_2_list_anime)
        )
        category2Adapter?.setMovieAdapterListener(category2Listener)
        view.findViewById<RecyclerView>(ViewIds.category_2_list_anime).adapter = category2Adapter
        //category 3
        category3Logic = selector.random()
        selector.remove(category3Logic)
        category3Name = getCategoryTitle(category3Logic)
        categoryThreeRanked = isTopRankingLogic(category3Logic)
        categoryThreeFlag = categoryThreeRanked
        val weeklyLogic3 = isWeeklyRankingLogic(category3Logic)
        view.findViewById<ImageView>(ViewIds.category_3_btn_show_all).setOnClickListener {
            openShowAll(
                category3Name, category3Logic, movieType, categoryName
            )
        }
        view.findViewById<RecyclerView>(ViewIds.category_3_list_anime).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(ViewIds.category_3_list_anime).isNestedScrollingEnabled =
            false
        category3Adapter = MovieListAdapter2(
            requireContext(), weeklyLogic3, view.findViewById(ViewIds.category_3_list_anime)
        )
        category3Adapter?.setMovieAdapterListener(category3Listener)
        view.findViewById<RecyclerView>(ViewIds.category_3_list_anime).adapter = category3Adapter
        //category 4
        category4Logic = selector.random()
        selector.remove(category4Logic)
        category4Name = getCategoryTitle(category4Logic)
        categoryFourRanked = isTopRankingLogic(category4Logic)
        categoryFourFlag = categoryFourRanked
        val weeklyLogic4 = isWeeklyRankingLogic(category4Logic)
        view.findViewById<ImageView>(ViewIds.category_4_btn_show_all).setOnClickListener {
            openShowAll(
                category4Name, category4Logic, movieType, categoryName
            )
        }
        view.findViewById<RecyclerView>(ViewIds.category_4_list_anime).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(ViewIds.category_4_list_anime).isNestedScrollingEnabled =
            false
        category4Adapter = MovieListAdapter2(
            requireContext(), weeklyLogic4, view.findViewById(ViewIds.category_4_list_anime)
        )
        category4Adapter?.setMovieAdapterListener(category4Listener)
        view.findViewById<RecyclerView>(ViewIds.category_4_list_anime).adapter = category4Adapter
        //category 5
        category5Logic = selector.random()
        selector.remove(category5Logic)
        category5Name = getCategoryTitle(category5Logic)
        categoryFiveRanked = isTopRankingLogic(category5Logic)
        categoryFiveFlag = categoryFiveRanked
        val weeklyLogic5 = isWeeklyRankingLogic(category5Logic)
        view.findViewById<ImageView>(ViewIds.category_5_btn_show_all).setOnClickListener {
            openShowAll(
                category5Name, category5Logic, movieType, categoryName
            )
        }
        view.findViewById<RecyclerView>(ViewIds.category_5_list_anime).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(ViewIds.category_5_list_anime).isNestedScrollingEnabled =
            false
        category5Adapter = MovieListAdapter2(
            requireContext(), weeklyLogic5, view.findViewById(ViewIds.category_5_list_anime)
        )
        category5Adapter?.setMovieAdapterListener(category5Listener)
        view.findViewById<RecyclerView>(ViewIds.category_5_list_anime).adapter = category5Adapter

        // A true value from inReview or from isAdRemoved empties the ad container.
        mainViewModel.inReview.observe(viewLifecycleOwner, showAdsObserver)
        // The empty observers keep these LiveData observed without acting on their values.
        mainViewModel.userInfo.observe(viewLifecycleOwner) { }
        mainViewModel.playLists.observe(viewLifecycleOwner, playListObserver)
        scopedViewModel.errorData.observe(viewLifecycleOwner, errorDataObserver)
        scopedViewModel.loadingData.observe(viewLifecycleOwner) { }
        scopedViewModel.pageData.observe(viewLifecycleOwner) { }
        scopedViewModel.refreshData.observe(viewLifecycleOwner) { }
        observeFilterData()
        mainViewModel.adData.observe(viewLifecycleOwner, FilterAdObserver(this))
        // Any resultData emission closes the play-list sheet if it exists.
        mainViewModel.resultData.observe(viewLifecycleOwner) { playListSheet?.dismiss() }
        mainViewModel.statusData.observe(viewLifecycleOwner) { }
        mainViewModel.isAdRemoved.observe(viewLifecycleOwner, activityAdsObserver)
        mainViewModel.isAdRemoved.observe(viewLifecycleOwner, FilterAdVisibilityObserver(this))
        // First requests: the top-ranking list, then page 1 of rows 2 to 5.
        fetchTopRanking()
        fetchCategoryLists()
    }

    /**
     * Creates the sheet and wires its listener on first use, then shows it with the play lists
     * held now; playListObserver keeps its list up to date.
     */
    fun showPlayListSheet() {
        if (playListSheet == null) {
            playListSheet = PlayListBottomSheetFragment(
                getString(R.string.play_list_bottom_sheet_header_title_select)
            )
            playListSheet?.listener = playListListener
        }
        mainViewModel.playLists.value?.let { playListSheet?.updateList(it) }
        // An added fragment cannot be added again, so show is skipped while the sheet is already
        // added.
        if (playListSheet?.isAdded != true) {
            playListSheet?.show(childFragmentManager, PlayListBottomSheetFragment::class.java.name)
        }
    }

    /**
     * Runs when a category is picked in the activity's dialog. It updates the label and
     * categoryName, then, if the view still exists, scrolls to the top, clears every row and the
     * highlight, and refetches all rows. The row logic values and titles drawn in onViewCreated
     * are kept.
     */
    val categoryListener = object : CategoryAdapter.OnCategoryClickListener {
        override fun onCategoryClick(categoryData: MovieCategory, position: Int) {
            mainActivity?.categoryDialog?.dismiss()
            val movieCategory = categoryData.title
            // A category without a title is ignored, apart from closing the dialog.
            if (movieCategory != null) {
                setCategoryLabel(movieCategory)
                categoryName = movieCategory
                if (!isDetached && !viewDestroyed) {
                    view?.findViewById<NestedScrollView>(ViewIds.filter_scroll_view)
                        ?.smoothScrollTo(0, 0)
                    scopedViewModel.filterViewModel()
                    // LiveData ignores a repeat registration of the same observer with the same
                    // owner, so this only attaches observers to LiveData not yet observed.
                    observeFilterData()

                    // Refills the highlight pool and drops the bound highlight, so the new
                    // category gets a fresh random pick.
                    randomPool = mutableListOf(1, 2, 3, 4, 5)
                    highlightLoaded = false
                    // This pick can only bind against values the row LiveData hold right now;
                    // otherwise it binds when the new data arrives.
                    pickRandomHighlight()

                    // Each row is hidden and its title emptied until new data arrives, and its
                    // adapter is cleared so old movies do not mix with the new category's pages.
                    view!!.findViewById<View>(ViewIds.category_1).hide()
                    view!!.findViewById<TextView>(ViewIds.category_1_title).text = ""
                    movieTopRankingAdapter?.clear()

                    view!!.findViewById<View>(ViewIds.category_2).hide()
                    view!!.findViewById<TextView>(ViewIds.category_2_title).text = ""
                    view!!.findViewById<View>(ViewIds.category_2_btn_show_all).hide()
                    category2Adapter?.reset()

                    view!!.findViewById<View>(ViewIds.category_3).hide()
                    view!!.findViewById<TextView>(ViewIds.category_3_title).text = ""
                    view!!.findViewById<View>(ViewIds.category_3_btn_show_all).hide()
                    category3Adapter?.reset()

                    view!!.findViewById<View>(ViewIds.category_4).hide()
                    view!!.findViewById<TextView>(ViewIds.category_4_title).text = ""
                    view!!.findViewById<View>(ViewIds.category_4_btn_show_all).hide()
                    category4Adapter?.reset()

                    view!!.findViewById<View>(ViewIds.category_5).hide()
                    view!!.findViewById<TextView>(ViewIds.category_5_title).text = ""
                    view!!.findViewById<View>(ViewIds.category_5_btn_show_all).hide()
                    category5Adapter?.reset()

                    fetchTopRanking()
                    fetchCategoryLists()
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again, it registers its tag with the activity again and keeps
        // the bottom navigation hidden.
        if (!isHidden) {
            mainActivity?.setCurrentFragmentTag(TAG)
            mainActivity?.setBottomNavigationHidden(true)
            if (!isDetached) {
            }
        }
    }

    fun fetchTopRanking() {
        scopedViewModel.fetchMovieTopRanking(
            movieType, categoryName
        )
    }

    /**
     * Requests page 1 of rows 2 to 5, each with its row's logic value; later pages come from the
     * row listeners' onLoadMore.
     */
    fun fetchCategoryLists() {
        scopedViewModel.loadCategory2(
            category2Logic, movieType, categoryName, 1, pageSize
        )
        scopedViewModel.loadCategory3(
            category3Logic, movieType, categoryName, 1, pageSize
        )
        scopedViewModel.loadCategory4(
            category4Logic, movieType, categoryName, 1, pageSize
        )
        scopedViewModel.loadCategory5(
            category5Logic, movieType, categoryName, 1, pageSize
        )
    }

    /**
     * Rows 1, 2 and 4 use separate observer classes; rows 3 and 5 use the lambdas below.
     */
    fun observeFilterData() {
        with(scopedViewModel) {
            topRankingData.observe(viewLifecycleOwner, topRankingDataObserver)
            category2Data.observe(viewLifecycleOwner, category2DataObserver)
            category3Data.observe(viewLifecycleOwner, categoryDataObserver3)
            category4Data.observe(viewLifecycleOwner, category4DataObserver)
            category5Data.observe(viewLifecycleOwner, categoryDataObserver5)
        }
    }

    /**
     * Each row stays hidden until its first non-null data arrives. The data is also offered to the
     * highlight.
     */
    // The rows that have an observer class fill their adapter through it.
    private val topRankingDataObserver = FilterTopRankingObserver(this)
    private val category2DataObserver = FilterCategory2Observer(this)
    private val category4DataObserver = FilterCategory4Observer(this)

    private val categoryDataObserver1 = Observer<MovieData?> { movieData ->
        if (movieData != null) {
            view?.findViewById<View>(ViewIds.category_1)?.show()
            view?.findViewById<TextView>(ViewIds.category_1_title)?.text = topRankingName
            movieTopRankingAdapter?.movies = movieData.data ?: listOf()
            movieTopRankingAdapter?.notifyDataSetChanged()
            bindHighlight(topRankingLogic, movieData)
        }
    }

    private val categoryDataObserver2 = Observer<MovieData?> { movieData ->
        movieData?.let {
            view?.findViewById<View>(ViewIds.category_2)?.show()
            view?.findViewById<TextView>(ViewIds.category_2_title)?.text = category2Name
            category2Adapter?.endReached = categoryTwoRanked
            category2Adapter?.addMovies(it.data ?: listOf(), it.currentPage ?: 0)
            bindHighlight(category2Logic, it)
        }
    }

    /**
     * On each emission, endReached is set from categoryThreeRanked, then the page's movies and
     * currentPage (0 when missing) go to addMovies, and the list is offered to the highlight.
     */
    private val categoryDataObserver3 = Observer<MovieData?> { movieData ->
        movieData?.let {
            view?.findViewById<View>(ViewIds.category_3)?.show()
            view?.findViewById<TextView>(ViewIds.category_3_title)?.text = category3Name
            category3Adapter?.endReached = categoryThreeRanked
            category3Adapter?.addMovies(it.data ?: listOf(), it.currentPage ?: 0)
            view?.findViewById<View>(ViewIds.category_3_btn_show_all)?.goneIf(categoryThreeFlag)
            bindHighlight(category3Logic, it)
        }
    }

    private val categoryDataObserver4 = Observer<MovieData?> { movieData ->
        movieData?.let {
            view?.findViewById<View>(ViewIds.category_4)?.show()
            view?.findViewById<TextView>(ViewIds.category_4_title)?.text = category4Name
            category4Adapter?.endReached = categoryFourRanked
            category4Adapter?.addMovies(it.data ?: listOf(), it.currentPage ?: 0)
            bindHighlight(category4Logic, it)
        }
    }

    /**
     * Same steps as row 3, using row 5's adapter, title, flags and logic value.
     */
    private val categoryDataObserver5 = Observer<MovieData?> { movieData ->
        movieData?.let {
            view?.findViewById<View>(ViewIds.category_5)?.show()
            view?.findViewById<TextView>(ViewIds.category_5_title)?.text = category5Name
            category5Adapter?.endReached = categoryFiveRanked
            category5Adapter?.addMovies(it.data ?: listOf(), it.currentPage ?: 0)
            view?.findViewById<View>(ViewIds.category_5_btn_show_all)?.goneIf(categoryFiveFlag)
            bindHighlight(category5Logic, it)
        }
    }

    /**
     * Shows the second label and its arrow, then writes the picked title into it.
     */
    private fun setCategoryLabel(movieCategory: String) {
        view?.findViewById<View>(ViewIds.ic_arrow_down2)?.show()
        view?.findViewById<View>(ViewIds.category_filter_label2)?.show()
        view?.findViewById<TextView>(ViewIds.category_filter_label2)?.text = movieCategory
    }

    /**
     * The ad manager is destroyed with the view, and viewDestroyed keeps categoryListener from
     * touching the missing view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bannerAd?.destroy()
        viewDestroyed = true
    }

    /**
     * Errors are only printed; no row shows an error state.
     */
    private val errorDataObserver = Observer<Throwable?> { throwable ->
        throwable?.printStackTrace()
    }

    /** Each non-null play list value refreshes the sheet's rows. */
    private val playListObserver = Observer<List<PlayList>?> { list ->
        if (list != null) {
            playListSheet?.updateList(list)
        }
    }

    /**
     * Binds the highlight only when none is bound yet and category equals selectedLogicValue;
     * every other call returns at once. An empty or null list moves the pick on to another pool
     * value. For example, with a first pick of 3 and an empty page in the row holding 3, a new
     * pick such as 1 leaves the pool as {2, 4, 5} and binds at once if top-ranking data is already
     * loaded.
     */
    fun bindHighlight(category: Int, movieData: MovieData) {
        if (highlightLoaded || selectedLogicValue != category) return

        val movieList = movieData.data ?: mutableListOf()
        if (movieList.isEmpty()) {
            pickRandomHighlight()
            return
        }
        // From here on this list supplies the highlight, and one of its movies is chosen at
        // random.
        highlightLoaded = true
        val movie = movieList.random()
        highlightMovie = movie
        view!!.findViewById<TextView>(ViewIds.highlight_anime_name).text =
            movie.movieName ?: ""
        // Values 1 and 2 are the ranking lists, shown with a rank and a ranking tag; values 3 to 5
        // show the movie's categories instead.
        when (selectedLogicValue) {
            1, 2 -> {
                // The rank is the 1-based position of the first equal element in this page; for
                // example, the third movie gets 3.
                val ranking = movieList.indexOf(movie) + 1
                // Value 1 always matches topRankingLogic; value 2 matches whichever of rows 2 to 5
                // drew it, so that row's weekly ranking title is used.
                val categoryTitle = if (selectedLogicValue == topRankingLogic) topRankingName
                else if (selectedLogicValue == category2Logic) category2Name
                else if (selectedLogicValue == category3Logic) category3Name
                else if (selectedLogicValue == category4Logic) category4Name
                else if (selectedLogicValue == category5Logic) category5Name
                else topRankingName
                val text = getString(R.string.highlight_banner_ranking_desc, ranking, categoryTitle)
                // Top-ten tag for row 1's list, weekly tag for value 2.
                val rankingImage =
                    if (selectedLogicValue == 1) R.drawable.ic_top_10 else R.drawable.top_weekly_tag
                view!!.findViewById<ImageView>(ViewIds.top_ranking_tag).setImageResource(rankingImage)
                view!!.findViewById<View>(ViewIds.top_ranking_tag).show()

                view!!.findViewById<TextView>(ViewIds.highlight_top_detail).text = text
            }

            else -> {
                // Joins the movie's categories with "・": ["Action", "Drama", "Comedy"] gives
                // "Action・Drama・Comedy", a single entry gives itself, and none gives an empty
                // label.
                val categories = movie.categories ?: mutableListOf()
                var typeLabel = ""
                if (categories.isNotEmpty()) {
                    if (categories.size == 1) {
                        typeLabel = categories[0]
                    } else {
                        val lastIndex = categories.size
                        typeLabel = categories[0]
                        for (i in 1 until lastIndex) {
                            typeLabel += "・${categories[i]}"
                        }
                    }
                }
                view!!.findViewById<View>(ViewIds.top_ranking_tag).hide()
                view!!.findViewById<TextView>(ViewIds.highlight_top_detail).text = typeLabel
            }
        }
        // Without a thumbnail, the banner image is left as it was.
        movie.thumbnail?.let {
            GlideImageLoader.with(requireContext()).load(it)
                .placeholder(R.drawable.placeholder_vertical)
                .into(view!!.findViewById<ImageView>(ViewIds.highlight_banner))
        }
        // A null favorite state counts as not being in a watch list.
        val watchlistSelected = movie.isFavorite ?: false
        if (watchlistSelected) {
            view!!.findViewById<ImageView>(ViewIds.ic_button_watch_list)
                .setImageResource(R.drawable.ic_favorite_pink_36)
        } else {
            view!!.findViewById<ImageView>(ViewIds.ic_button_watch_list)
                .setImageResource(R.drawable.ic_add)
        }
        // The banner's listeners are set again on every bind, so they act on the movie bound last.
        view!!.findViewById<ImageView>(ViewIds.highlight_banner).setOnClickListener {
            mainActivity?.showMovieDetail(movie)
        }

        view!!.findViewById<LinearLayout>(ViewIds.highlight_button_add_watchlist).setOnClickListener {
            showPlayListSheet()
        }

        view!!.findViewById<RelativeLayout>(ViewIds.highlight_button_play).setOnClickListener(FilterMovieClickListener(movie, this))

        view!!.findViewById<LinearLayout>(ViewIds.highlight_button_detail).setOnClickListener {
            mainActivity?.showMovieDetail(movie)
        }
    }

    private val activityAdsObserver = Observer<Boolean?> { isRemoved ->
        if (isRemoved == true) {
            view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.removeAllViews()
        }
    }

    /**
     * Both return true only for logic 1 and 2; rows 2 to 5 never draw 1, so among them only the
     * row holding 2 counts as ranked and weekly.
     */
    fun isTopRankingLogic(logic: Int) = (logic == 1 || logic == 2)
    fun isWeeklyRankingLogic(logic: Int) = (logic == 1 || logic == 2)

    private val showAdsObserver = Observer<Boolean?> {
        if (it == true) {
            view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.removeAllViews()
        }
    }

    private val activityAdDataObserver = Observer<Boolean?> { isRemoved ->
        if (isRemoved == true) {
            view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.removeAllViews()
        }
    }

    /**
     * Builds ShowAllFragment from the row's title, logic value, type and category and hands it to
     * MainActivity's navigation under ShowAllFragment.TAG.
     */
    fun openShowAll(
        showAllTitle: String, showAllLogic: Int, movieType: String, category: String
    ) {
        val fragment = ShowAllFragment.newInstance(
            showAllTitle, showAllLogic, movieType, category
        )
        mainActivity?.navigateToFragment(ShowAllFragment.TAG, fragment, true)
    }

    /**
     * Row titles by logic value; 1 and any unknown value fall back to the popular title, though
     * row 1 itself uses topRankingName.
     */
    fun getCategoryTitle(logicValue: Int): String {
        return when (logicValue) {
            2 -> getString(R.string.weekly_ranking_all_default)
            3 -> getString(R.string.popular_all_default)
            4 -> getString(R.string.recent_release_all_default)
            5 -> getString(R.string.have_not_watched_default)
            else -> getString(R.string.popular_all_default)
        }
    }

    /**
     * Draws and removes one value from randomPool, then offers every row's current LiveData value
     * to bindHighlight; only the row whose logic equals the drawn value can bind. Once the pool is
     * empty no new value is drawn, and selectedLogicValue keeps its last pick.
     */
    fun pickRandomHighlight() {
        //logic value should be 1 or 2 to show the top ranking info data
        if (randomPool.isEmpty()) return
        selectedLogicValue = randomPool.random()
        randomPool.remove(selectedLogicValue)
        scopedViewModel.topRankingData.value?.let { bindHighlight(topRankingLogic, it) }
        scopedViewModel.category2Data.value?.let { bindHighlight(category2Logic, it) }
        scopedViewModel.category3Data.value?.let { bindHighlight(category3Logic, it) }
        scopedViewModel.category4Data.value?.let { bindHighlight(category4Logic, it) }
        scopedViewModel.category5Data.value?.let { bindHighlight(category5Logic, it) }
    }

    companion object {
        /**
         * The tag this fragment reports to MainActivity when it is shown again.
         */
        val TAG: String = FilterFragment::class.java.name

        /** Browse by type (MovieData MovieType) and category title ("All" for every category). */
        fun newInstance(movieType: String, category: String) = FilterFragment().apply {
            arguments = Bundle().apply {
                putString("filter_movie_type", movieType)
                putString("filter_movie_category", category)
            }
        }
    }
}
