/*
 * Shows one category of movies as a paged grid, or the watch history when the category logic value
 * is 7. newInstance stores the title and filters in the arguments bundle, and onViewCreated reads
 * them back. onViewCreated then builds the grid with one of two adapters, attaches observers to
 * the view model's live data and asks for page 1. The adapter listeners ask for later pages with
 * the same filters and send clicks to MainActivity. The history info click opens an action sheet,
 * and its delete callback drops the row locally and asks the shared view model to delete it.
 */
package com.evveria.mainapp.main.showall

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evveria.R
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.MovieData
import com.evveria.base.ui.BaseFragment
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.bottomsheet.MovieHistoryActionBottomSheet
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ShowAllHistoryObserver
import unnamed.HistoryAdapter
import unnamed.ShowAllErrorObserver
import unnamed.MovieListAdapter2
import unnamed.MovieViewModel
import unnamed.ShowAllMovieViewModel
import unnamed.PageDataObserver
import unnamed.ShowAllBackClickListener
import unnamed.SwipeRefreshListener

class ShowAllFragment : BaseFragment() {

    /**
     * Set in onViewCreated, so every ?. call made before the view exists does nothing.
     */
    var mainActivity: MainActivity? = null
    /**
     * Koin scopes this view model to the fragment, while the history view model below is shared
     * with the host activity.
     */
    private val movieViewModel: ShowAllMovieViewModel by viewModel()
    private val historyViewModel: MovieViewModel by sharedViewModel()
    /**
     * Only one of the two adapters is created, chosen by categoryLogicValue, and the other stays
     * null.
     */
    var movieAdapter: MovieListAdapter2? = null
    var movieHistoryAdapter: HistoryAdapter? = null
    /**
     * Created on the first info click and then reused, so its dismissed flag carries over between
     * opens.
     */
    private var movieHistoryBottomSheet: MovieHistoryActionBottomSheet? = null
    private var title = ""
    /**
     * These are defaults that onViewCreated replaces from the arguments and, for pageSize and
     * columnNumber, from resources.
     */
    var categoryLogicValue = 3
    var movieType = MovieData.Companion.MovieType.ALL.type
    var category = "All"
    var pageSize = 20
    private var columnNumber = 3

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_show_all, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on show/hide transactions, so showing this fragment again hides the bottom bar and
     * registers TAG as the current fragment.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!isHidden) {
            mainActivity?.setBottomNavigationHidden(true)
            mainActivity?.setCurrentFragmentTag(TAG)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity = activity as MainActivity

        // Each lookup is tried in turn. If page_size loads but column_number is missing, pageSize
        // is updated and columnNumber keeps 3.
        try {
           pageSize = resources.getInteger(R.integer.page_size)
            columnNumber = resources.getInteger(R.integer.column_number)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

        title = arguments?.getString("show_all_title")?: ""
        // Bundle.getInt returns 0 for a missing key, so the 3 fallback applies only when arguments
        // itself is null.
        categoryLogicValue = arguments?.getInt("show_all_category_logic_value")?: 3
        movieType = arguments?.getString("show_all_movie_type")?: MovieData.Companion.MovieType.ALL.type
        category = arguments?.getString("show_all_category")?: "All"

        requireView().findViewById<TextView>(R.id.screen_title).text = title

        mainActivity?.setBottomNavigationHidden(true)
        requireView().findViewById<ImageView>(R.id.button_back).setOnClickListener(ShowAllBackClickListener(this))
        // A vertical grid that is not reversed, with columnNumber items per row, e.g. 3.
        requireView().findViewById<RecyclerView>(R.id.rcv_movie).layoutManager =
            GridLayoutManager(activity, columnNumber, GridLayoutManager.VERTICAL, false)
        // Tells RecyclerView that adapter changes never resize the list view itself.
        requireView().findViewById<RecyclerView>(R.id.rcv_movie).setHasFixedSize(true)

        // Category 7 lists the watch history, which uses its own adapter
        if (categoryLogicValue == 7) {
            movieHistoryAdapter = HistoryAdapter(requireContext(), requireView().findViewById(R.id.rcv_movie))
            movieHistoryAdapter?.listener = movieHistoryListener
            requireView().findViewById<RecyclerView>(R.id.rcv_movie).adapter = movieHistoryAdapter
        } else {
            movieAdapter = MovieListAdapter2(requireContext(), false, requireView().findViewById(R.id.rcv_movie))
            movieAdapter!!.setMovieAdapterListener(movieListener)
            requireView().findViewById<RecyclerView>(R.id.rcv_movie).adapter = movieAdapter
        }

        // Pull-to-refresh is handled by SwipeRefreshListener, which is given the fragment.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_data).setOnRefreshListener(SwipeRefreshListener(this))

        // Bound to viewLifecycleOwner, so the observers are removed with the view and a recreated
        // view does not stack duplicates.
        movieViewModel.movieLiveData.observe(viewLifecycleOwner, PageDataObserver(this))
        movieViewModel.movieHistoriesLiveData.observe(viewLifecycleOwner, ShowAllHistoryObserver(this))
        movieViewModel.errorLiveData.observe(viewLifecycleOwner, ShowAllErrorObserver(this))

        // The first request is always page 1, and later pages come through the adapters'
        // onLoadMore.
        movieViewModel.loadMovies(categoryLogicValue, movieType, category, 1, pageSize)
    }

    private val movieListener: MovieListAdapter2.MovieAdapterListener = object : MovieListAdapter2.MovieAdapterListener {
        override fun onMovieClick(dataMovie: ItemMovieData, position: Int) {
            mainActivity?.showMovieDetail(dataMovie)
        }

        // The adapter chooses the page number, and the filters stay as read from the arguments.
        override fun onLoadMore(page: Int) {
            movieViewModel.loadMovies(categoryLogicValue, movieType, category, page, pageSize)
        }
    }

    private val movieHistoryListener = object : HistoryAdapter.HistoryAdapterListener {
        override fun onItemClick(dataMovieHistory: ItemMovieData) {
            mainActivity?.showMovieDetail(dataMovieHistory)
        }

        override fun onPlayClick(dataMovieHistory: ItemMovieData, position: Int) {
            // History items without an id are ignored.
            dataMovieHistory.id?.let { id ->
                mainActivity?.openMovie(id, true, false)
            }
        }

        override fun onInfoClick(dataMovieHistory: ItemMovieData) {
            if (movieHistoryBottomSheet == null) movieHistoryBottomSheet =
                MovieHistoryActionBottomSheet(bottomSheetListener)
            // Skip when the sheet is already being shown
            if (movieHistoryBottomSheet?.dismissed != true) {
                // Marked before show() so that a second quick click is skipped by the check above.
                movieHistoryBottomSheet?.dismissed = true
                movieHistoryBottomSheet?.movieItem = dataMovieHistory
                try {
                    // The tag is the sheet's current tag (or empty), then the movie id (0 when
                    // null), then "ShowAll", e.g. id 42 with no tag gives "42ShowAll". show() can
                    // throw IllegalStateException after the fragment state is saved; the error is
                    // logged and the flag cleared, so the sheet can open again.
                    movieHistoryBottomSheet?.show(childFragmentManager, (movieHistoryBottomSheet?.tag ?: "") + (dataMovieHistory.id ?: 0) + "ShowAll")
                } catch (t: IllegalStateException) {
                    t.printStackTrace()
                    movieHistoryBottomSheet?.dismissed = false
                }

            }
        }

        override fun onLoadMore(page: Int) {
            movieViewModel.loadMovies(categoryLogicValue, movieType, category, page, pageSize)
        }
    }

    private val bottomSheetListener = object : MovieHistoryActionBottomSheet.MovieHistoryActionListener {
        override fun onShowDetail(dataMovieHistory: ItemMovieData) {
            dataMovieHistory.id?.let {
                mainActivity?.openMovie(it, false, false)
            }
        }

        // Runs the same way whether the sheet was opened from history or elsewhere.
        override fun onDeleteHistory(dataMovieHistory: ItemMovieData) {
            // The row is removed from the adapter's own list first so it disappears at once. The
            // removal matches by ItemMovieData equality, and notifyDataSetChanged redraws every
            // row.
            movieHistoryAdapter?.let {
                it.movies.remove(dataMovieHistory)
                it.notifyDataSetChanged()
            }
            // The shared view model call runs even when no history adapter exists.
            historyViewModel.deleteMovieHistory(dataMovieHistory)
        }
    }

    /**
     * Gives code outside the fragment access to the fragment-scoped view model.
     */
    fun getViewModel() = movieViewModel

    companion object {

        /**
         * The fully qualified class name, passed to setCurrentFragmentTag when the fragment is
         * shown.
         */
        val TAG: String = ShowAllFragment::class.java.name

        /**
         * The keys must match those read back in onViewCreated, or those values fall back to
         * defaults.
         */
        fun newInstance(showAllTitle: String, categoryLogicValue: Int, movieType: String, category: String): ShowAllFragment {
            val args = Bundle()
            args.putString("show_all_title", showAllTitle)
            args.putInt("show_all_category_logic_value", categoryLogicValue)
            args.putString("show_all_movie_type", movieType)
            args.putString("show_all_category", category)
            val fragment = ShowAllFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
