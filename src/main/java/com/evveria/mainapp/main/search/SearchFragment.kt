/*
 * Runs a movie search screen in which the keyword, category and year fields feed
 * SearchViewModel.searchMovies, and results page into a grid adapter; search history and a
 * top-ranking list share the screen with them. onViewCreated wires the click, editor-action and
 * text-change helpers, builds three RecyclerViews, and subscribes observers to an activity-shared
 * MovieViewModel and a fragment-scoped SearchViewModel. Tapping a result or ranking item opens one
 * reused MovieDetailBottomSheet. Its callbacks open the movie through MainActivity, post search
 * tracking, or add it to a playlist through one reused PlayListBottomSheetFragment. Adapters and
 * sheets stay null until onViewCreated or first use, and callers reach them through safe calls.
 */
package com.evveria.mainapp.main.search

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.PlayList
import com.evveria.base.ui.BaseFragment
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.bottomsheet.MovieDetailBottomSheet
import com.evveria.mainapp.main.bottomsheet.filter.FilterBottomSheetDialogFragment
import com.evveria.mainapp.main.bottomsheet.playlist.PlayListBottomSheetFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CategoriesObserver
import unnamed.CategoryClickListener
import unnamed.FilterData
import unnamed.KeywordEditorActionListener
import unnamed.MovieListAdapter2
import unnamed.MovieSearchRankingAdapter
import unnamed.MovieStateObserver
import unnamed.MovieViewModel
import unnamed.SearchBackClickListener
import unnamed.SearchBottomSheetObserver
import unnamed.SearchButtonClickListener
import unnamed.SearchHistory
import unnamed.SearchHistoryAdapter
import unnamed.SearchHistoryObserver
import unnamed.SearchErrorObserver
import unnamed.SearchMoviesObserver
import unnamed.SearchResultsObserver
import unnamed.SearchQueryTextWatcher
import unnamed.SearchViewModel
import unnamed.TopRankingObserver
import unnamed.ViewUtils

class SearchFragment : BaseFragment() {
    /**
     * Assigned by cast in onViewCreated; until then every mainActivity?. call here is skipped.
     */
    var mainActivity: MainActivity? = null

    /**
     * sharedViewModel scopes this model to the activity, so ranking, playlists and movie state
     * outlive this fragment; searchViewModel below is scoped to the fragment itself.
     */
    private val movieViewModel: MovieViewModel by sharedViewModel()
    val searchViewModel: SearchViewModel by viewModel()

    var movieResultAdapter :MovieListAdapter2?= null
    var searchHistoryAdapter :SearchHistoryAdapter?= null

    /**
     * The sheets are built once and reused, and their isSheetOpen and dismissed flags keep a
     * second tap from showing one twice.
     */
    var filterSheet :FilterBottomSheetDialogFragment?= null
    var movieDetailSheet: MovieDetailBottomSheet ?= null
    var playListSheet : PlayListBottomSheetFragment?=null
    var rankingAdapter: MovieSearchRankingAdapter?=null

    /**
     * These defaults hold only if the integer resource lookups in onViewCreated fail.
     */
    private var pageSize = 20
    private var columnCount= 3


    companion object {
        val TAG: String = SearchFragment::class.java.name

        /**
         * Builds the detail sheet on first use, reading inReview only then and taking true when
         * the LiveData holds no value yet.
         */
        fun showMovieDetail(fragment: SearchFragment, data: ItemMovieData) {
            if (fragment.movieDetailSheet == null) {
                fragment.movieDetailSheet = MovieDetailBottomSheet(
                    fragment.movieViewModel.inReview.value ?: true,
                    fragment.movieDetailListener
                )
            }
            // The open flag is set before show, so repeated taps while the sheet is up do nothing.
            // On a first show the tag is empty, so a movie with id 42 gets the tag "42Search", and
            // one with a null id gets "0Search".
            if (fragment.movieDetailSheet?.isSheetOpen != true) {
                val sheet = fragment.movieDetailSheet
                sheet?.isSheetOpen = true
                sheet?.setDataMovie(data)
                // show throws IllegalStateException if the fragment state is already saved; the
                // error is logged and the flag cleared, so the sheet can open again.
                try {
                    sheet?.show(
                        fragment.childFragmentManager,
                        (fragment.movieDetailSheet?.tag ?: "") + (data.id ?: 0) + "Search"
                    )
                } catch (e : IllegalStateException) {
                    e.printStackTrace()
                    sheet?.isSheetOpen = false
                }
            }
        }
    }

    val movieResultListener = object : MovieListAdapter2.MovieAdapterListener {
        override fun onMovieClick(dataMovie: ItemMovieData, position: Int) {
           showMovieDetail(this@SearchFragment,dataMovie)
        }

        override fun onLoadMore(page: Int) {
            // Each page re-reads the fields, so text edited after the first search changes the
            // query for later pages.
            if (isDetached) return
            val keyword = view?.findViewById<EditText>(R.id.edt_keyword)?.text?.toString() ?: ""
            val category = view?.findViewById<TextView>(R.id.tv_category)?.text?.toString() ?: ""
            // A blank year gives null, "2019" gives 2019, and "20x9" throws NumberFormatException,
            // which is caught and turned into null, so the search runs without a year.
            var year = try {
                if(requireView().findViewById<EditText>(R.id.edt_year).text.isNotBlank()) {
                    requireView().findViewById<EditText>(R.id.edt_year).text.toString().toInt()
                } else {
                    null
                }
            } catch (e : NumberFormatException) {
                e.printStackTrace()
                null
            }
            searchViewModel.searchMovies(
                keyWord = keyword,
                category = category,
                year = year,
                page = page,
                limit = pageSize
            )
        }
    }

    val searchHistoryListener = object : SearchHistoryAdapter.OnHistoryClickListener {
        override fun onDeleteClick(searchHistory: SearchHistory) {
            // Re-filtering with the current keyword right after the delete refreshes the
            // suggestion list under the same filter.
            searchViewModel.removeSearchHistory(searchHistory)
            searchViewModel.filterSuggestions(requireView().findViewById<EditText>(R.id.edt_keyword).text.toString())
        }

        override fun onItemClick(searchHistory: SearchHistory) {
            // Setting the text also fires the SearchQueryTextWatcher attached in onViewCreated.
            // The cursor is then moved to the end before the search starts.
            requireView().findViewById<EditText>(R.id.edt_keyword).setText(searchHistory.keyWord)
            requireView().findViewById<EditText>(R.id.edt_keyword).setSelection(searchHistory.keyWord.length)
            performSearch()
        }

    }

    val filterListener = object : FilterBottomSheetDialogFragment.FilterSelectionListener {
        override fun onFiltersSelected(filters: List<FilterData>) {
            // Labels are joined with a leading separator that is cut below: ["Action", "Drama"]
            // becomes ", Action, Drama", then "Action, Drama".
            var category = ""
            filters.forEach {
                category += ", ${it.label}"
            }
            // Drop the leading ", " separator
            if(category.isNotBlank()) category = category.substring(2 , category.length)
            // An empty filter list shows the all-genres label. performSearch and onLoadMore read
            // this label text back as the category parameter.
            if(category.isBlank()){
                requireView().findViewById<TextView>(R.id.tv_category).text = getString(R.string.genre_all)
            } else {
                requireView().findViewById<TextView>(R.id.tv_category).text = category
            }
        }

        // Single selections change nothing here; only the final list from onFiltersSelected
        // updates the label.
        override fun onItemSelected(filter: FilterData) {

        }
    }

    val movieDetailListener = object : MovieDetailBottomSheet.Listener{
        override fun onPlayClick(dataMovie: ItemMovieData) {
            // A movie with no id is ignored. Play passes false and false, download passes true as
            // the second flag, and the detail path passes true as the third flag.
            val movieId = dataMovie.id ?: return
            mainActivity?.openMovie(movieId, false, false)
            searchViewModel.postSearchTracking(movieId)
        }

        override fun onDownloadClick(dataMovie: ItemMovieData) {
            val movieId = dataMovie.id ?: return
            mainActivity?.openMovie(movieId, true, false)
            searchViewModel.postSearchTracking(movieId)
        }

        override fun onWatchlistClick(dataMovie: ItemMovieData) {
            // When the movie is already a favorite, it is toggled with no playlist and the icon
            // goes back to the add icon without opening the playlist picker.
            if (dataMovie.isFavorite == true) {
                movieViewModel.toggleFavorite(dataMovie, playListId = null)
                movieDetailSheet?.setWatchlistIcon(R.drawable.ic_add)
                return
            }
            // Adding goes through the playlist picker; the toggle itself happens in
            // playListListener.onPlayListSelected.
            ensurePlayListSheet()
            // Here dismissed is set true while the sheet is being shown, so true blocks a second
            // show. It is reset if show throws IllegalStateException.
            if(playListSheet?.dismissed != true) {
                playListSheet?.dismissed = true
                playListSheet?.let {
                    try {
                        it.show(childFragmentManager, playListSheet?.tag ?: "playListBottomSheetForAddFavoriteSearch")
                    } catch (e : IllegalStateException) {
                        e.printStackTrace()
                        it.dismissed = false
                    }
                }
            }
        }

        override fun onDetailClick(dataMovie: ItemMovieData) {
            // For entries with isMovie true, the downloadUrl is opened directly, if present, and
            // no search tracking is posted. Other entries open through openMovie with the third
            // flag true and are tracked.
            if(dataMovie.isMovie == true) {
                dataMovie.downloadUrl?.let {
                    mainActivity?.openUrl(it)
                }
            } else {
                val movieId = dataMovie.id ?: return
                mainActivity?.openMovie(movieId, false, true)
                searchViewModel.postSearchTracking(movieId)
            }
        }
    }

    private val rankingListener = object : MovieSearchRankingAdapter.OnItemClickListener{
        override fun onItemClick(dataMovie: ItemMovieData, position: Int) {
            showMovieDetail(this@SearchFragment,dataMovie)
        }
    }

    val playListListener = object : PlayListBottomSheetFragment.Listener {
        override fun onDeleteClick(playList: PlayList) {
            movieViewModel.deleteUserPlayList(playList = playList)
        }

        override fun onPlayListSelected(playList: PlayList) {
            // Acts on whatever movie the detail sheet currently holds, and does nothing if it
            // holds none.
            val dataMovie = movieDetailSheet?.movieData ?: return
            val playListId = playList.id
            movieViewModel.toggleFavorite(dataMovie, playListId = playListId)
            // The favorite icon is set right away, without waiting for the toggle to finish.
            movieDetailSheet?.setWatchlistIcon(R.drawable.ic_favorite_pink_36)
        }

        override fun onPlayListCreated(playListName: String) {
            movieViewModel.createPlayList(playListName)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    /**
     * onViewCreated does not run again when the fragment is only hidden and re-shown, so the
     * bottom-navigation and tag setup is repeated here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden.not()) {
            mainActivity?.setBottomNavigationHidden(true)
            mainActivity?.setCurrentFragmentTag(TAG)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the host activity is not a MainActivity.
        mainActivity = (activity as MainActivity)
        try {
            // If either lookup throws, the field assigned before it keeps its new value and the
            // others keep their defaults.
            pageSize = resources.getInteger(R.integer.page_size)
            columnCount = resources.getInteger(R.integer.column_number)
        } catch (e : Resources.NotFoundException) {
            e.printStackTrace()
        }

        mainActivity?.setBottomNavigationHidden(true)
        mainActivity?.setCurrentFragmentTag(TAG)

        requireView().findViewById<ImageView>(R.id.button_back).setOnClickListener(SearchBackClickListener(this))
        requireView().findViewById<TextView>(R.id.tv_category).setOnClickListener(CategoryClickListener(this))

        requireView().findViewById<EditText>(R.id.edt_keyword).setOnEditorActionListener(KeywordEditorActionListener(this))
        requireView().findViewById<EditText>(R.id.edt_keyword).addTextChangedListener(SearchQueryTextWatcher(this))

        requireView().findViewById<Button>(R.id.btn_search).setOnClickListener(SearchButtonClickListener(this))

        requireView().findViewById<RecyclerView>(R.id.rcv_search_history).layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        searchHistoryAdapter = SearchHistoryAdapter(requireContext())
        searchHistoryAdapter?.listener = searchHistoryListener
        requireView().findViewById<RecyclerView>(R.id.rcv_search_history).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rcv_search_history).adapter = searchHistoryAdapter
        requireView().findViewById<RecyclerView>(R.id.rcv_movie_search_result).layoutManager = GridLayoutManager(context,
            columnCount,
            GridLayoutManager.VERTICAL, false)
        // The adapter also receives the result RecyclerView itself, along with the context and a
        // false flag.
        movieResultAdapter = MovieListAdapter2(requireContext(), false, requireView().findViewById(R.id.rcv_movie_search_result))
        movieResultAdapter?.setMovieAdapterListener(movieResultListener)
        requireView().findViewById<RecyclerView>(R.id.rcv_movie_search_result).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rcv_movie_search_result).adapter = movieResultAdapter

        requireView().findViewById<RecyclerView>(R.id.rcv_movie_search_ranking).layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        rankingAdapter = MovieSearchRankingAdapter(requireContext())
        rankingAdapter?.onItemClickListener = rankingListener
        requireView().findViewById<RecyclerView>(R.id.rcv_movie_search_ranking).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rcv_movie_search_ranking).adapter = rankingAdapter


        // Every observer receives this fragment and is bound to viewLifecycleOwner, so it stops
        // with the view and is re-added when the view is recreated.
        movieViewModel.inReview.observe(viewLifecycleOwner, SearchBottomSheetObserver(this))
        movieViewModel.movieState.observe(viewLifecycleOwner, MovieStateObserver(this))
        movieViewModel.categoryData.observe(viewLifecycleOwner, CategoriesObserver(this))
        movieViewModel.playLists.observe(viewLifecycleOwner, SearchResultsObserver(this))
        movieViewModel.movieData.observe(viewLifecycleOwner, TopRankingObserver(this))

        searchViewModel.movieLiveData.observe(viewLifecycleOwner, SearchMoviesObserver(this))
        searchViewModel.errorLiveData.observe(viewLifecycleOwner, SearchErrorObserver(this))
        searchViewModel.suggestionsLiveData.observe(viewLifecycleOwner, SearchHistoryObserver(this))
        // History is loaded on every view creation, and its results arrive through
        // SearchHistoryObserver.
        searchViewModel.getAllHistory()

        // Top ranking is fetched only when the shared model has none, so returning to this screen
        // reuses ranking data loaded earlier in the activity.
        if(movieViewModel.movieData.value?.data.isNullOrEmpty()) movieViewModel.getSearchTopRanking()
    }

    /**
     * Switches the panels to the searching state and hides history and ranking. It then resets the
     * adapter so new results replace old ones, and always requests page 1 with pageSize.
     */
    fun performSearch() {
        ViewUtils.show(requireView().findViewById(R.id.searching))
        ViewUtils.show(requireView().findViewById(R.id.rcv_movie_search_result))
        ViewUtils.hide(requireView().findViewById(R.id.not_found_movie))
        ViewUtils.hide(requireView().findViewById(R.id.rcv_search_history))
        ViewUtils.hide(requireView().findViewById(R.id.rcv_movie_search_ranking))
        ViewUtils.hide(requireView().findViewById(R.id.search_top_ranking_label))
        movieResultAdapter?.reset()
        val keyword = requireView().findViewById<EditText>(R.id.edt_keyword).text.toString()
        val category = requireView().findViewById<TextView>(R.id.tv_category).text.toString()
        // Year parsing follows the same rules as in onLoadMore.
        val year = try {
            if(requireView().findViewById<EditText>(R.id.edt_year).text.isNotBlank()) {
                requireView().findViewById<EditText>(R.id.edt_year).text.toString().toInt()
            } else {
                null
            }
        } catch (e : NumberFormatException) {
            e.printStackTrace()
            null
        }
        searchViewModel.searchMovies(keyword, category, year,1, pageSize)
        // The keyword is recorded in history as typed, after the search request is made.
        searchViewModel.updateSearchHistory(keyword)
    }


    /**
     * Builds the playlist sheet once with the select header title and playListListener; later
     * calls reuse it.
     */
    fun ensurePlayListSheet() {
        if (playListSheet == null) {
            playListSheet = PlayListBottomSheetFragment(
                headerTitle = getString(R.string.play_list_bottom_sheet_header_title_select)
            ).apply {
                listener = playListListener
            }
        }
    }
}
