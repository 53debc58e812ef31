/*
 * Lists the videos in the device's external MediaStore collection and opens a chosen one in
 * PlayerActivity. onViewCreated wires views, listeners and view model observers, then posts a
 * deferred runnable 300 ms later. getVideoData queries MediaStore, keeps the unsorted result in
 * videoData and gives the adapter a copy sorted by the current sortFilter, so picking a sort
 * option later re-sorts without a new query. Playback goes through openVideo or browseUri, both
 * read by startFlowOpenPlayer, which onResume also runs when needOpenPlayerWhenResume is set.
 * Deletion is confirmed in one reused dialog, and banner or native ad views share one container.
 */
package com.evveria.mainapp.main.download

import android.Manifest
import android.app.Dialog
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evveria.R
import com.evveria.base.ui.BaseFragment
import com.evveria.base.ui.BottomNavigation
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.bottomsheet.filter.FilterBottomSheetDialogFragment
import com.evveria.mainapp.main.player.PlayerActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.IronSource

import org.koin.androidx.scope.lifecycleScope
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.scope.viewModel

import unnamed.AvatarUpdateObserver
import unnamed.AdDataObserver
import unnamed.BannerAdManager
import unnamed.DefaultMovieViewModel
import unnamed.DeferredLoadRunnable
import unnamed.DeleteVideoClickListener
import unnamed.DownloadTapjoyObserver
import unnamed.DownloadBannerObserver
import unnamed.DownloadDialogDismissListener
import unnamed.DownloadListClickListener
import unnamed.DownloadPickClickListener
import unnamed.DownloadRefreshListener
import unnamed.DownloadResultCallback
import unnamed.DownloadUnityBannerObserver
import unnamed.DownloadUriCallback
import unnamed.DownloadedVideoAdapter
import unnamed.DownloadErrorObserver
import unnamed.FilterData
import unnamed.InterstitialAdObserver
import unnamed.MovieViewModel
import unnamed.PermissionResultCallback
import unnamed.SearchTextWatcher
import unnamed.SortClickListener
import unnamed.VideoItem
import unnamed.VideoListObserver
import unnamed.ViewIds

class DownloadListFragment : BaseFragment() {

    val viewModel by sharedViewModel<MovieViewModel>()
    /**
     * Resolved from this fragment's Koin lifecycle scope, so it is a different instance from the
     * activity-shared one held in viewModel.
     */
    private val sharedViewModel by lifecycleScope.viewModel<DefaultMovieViewModel>(this)

    var downloadVideoAdapter: DownloadedVideoAdapter? = null
    /**
     * Holds the last query result in MediaStore order; sort changes re-sort this list instead of
     * querying again.
     */
    var videoData = mutableListOf<VideoItem>()
    /**
     * openVideo takes precedence over browseUri in startFlowOpenPlayer, so a list tap clears
     * browseUri to keep the two sources apart.
     */
    var openVideo: VideoItem? = null
    var browseUri: Uri? = null
    var videoWillDelete: VideoItem? = null
    var filterDialog: FilterBottomSheetDialogFragment? = null
    /**
     * The sort option currently applied; sortVideos matches on its label, and any label other than
     * the two alphabetical ones falls back to newest first.
     */
    private var sortFilter: FilterData? = null
    var confirmDialog: Dialog? = null
    /**
     * Consumed and reset by onResume, so a requested player launch runs at most once per setting.
     */
    var needOpenPlayerWhenResume = false
    var mainActivity: MainActivity? = null
    var bannerAdManager: BannerAdManager? = null
    /**
     * Lets only the first banner reach the container; later banners for this fragment instance are
     * ignored.
     */
    private var bannerLoaded = false
    /**
     * Created without a looper argument, so it binds to the thread building the fragment;
     * onDestroyView drops all of its pending callbacks.
     */
    private val handler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_download_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FirebaseAnalytics.getInstance(requireContext()).logEvent("open_downloaded", null)
        // The cast throws if the host is not a MainActivity; every later call goes through the
        // stored reference.
        mainActivity = activity as MainActivity
        mainActivity?.setBottomNavigationHidden(false)
        requireView().findViewById<ConstraintLayout>(ViewIds.user_avatar).setOnClickListener(
            DownloadListClickListener(this)
        )
        requireView().findViewById<ImageView>(ViewIds.button_search).setOnClickListener(
            DownloadPickClickListener(this)
        )
        // One FilterData per sort string from resources, all unchecked at first; the first one
        // becomes the active and checked option, and its label is shown before any choice is made.
        val sortData = resources.getStringArray(R.array.download_video_sort_conditions)
        val filterItems = sortData.map { condition ->
            FilterData(condition, isChecked = false)
        }
        sortFilter = filterItems.first()
        sortFilter?.isChecked = true
        // The sheet gets a mutable copy of the same FilterData objects, so the isChecked set on
        // sortFilter is visible inside it.
        filterDialog = FilterBottomSheetDialogFragment(filterItems.toMutableList(), filterListener, false)
        requireView().findViewById<TextView>(ViewIds.tv_sort_condition).text = sortFilter?.label ?: ""
        requireView().findViewById<RelativeLayout>(ViewIds.rl_sort).setOnClickListener(
            SortClickListener(this)
        )
        requireView().findViewById<RecyclerView>(ViewIds.rcv_downloaded_video).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        downloadVideoAdapter = DownloadedVideoAdapter(requireContext())
        downloadVideoAdapter?.listener = downloadVideoAdapterListener
        requireView().findViewById<RecyclerView>(ViewIds.rcv_downloaded_video).adapter = downloadVideoAdapter
        requireView().findViewById<TextView>(ViewIds.edt_search).addTextChangedListener(
            SearchTextWatcher(this)
        )
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refresh_data).setOnRefreshListener(
            DownloadRefreshListener(this)
        )
        // All observers take viewLifecycleOwner, so they stop when the view is destroyed and are
        // added again if the view is recreated.
        viewModel.userInfo.observe(viewLifecycleOwner, AvatarUpdateObserver(this))
        viewModel.videoListLiveData.observe(viewLifecycleOwner, VideoListObserver(this))
        viewModel.errorLiveData.observe(viewLifecycleOwner, DownloadErrorObserver(this))
        viewModel.ironSourceInitialized.observe(viewLifecycleOwner, InterstitialAdObserver(this))
        viewModel.unityInitialized.observe(viewLifecycleOwner, DownloadUnityBannerObserver(this))
        viewModel.tapjoyInitialized.observe(viewLifecycleOwner, DownloadTapjoyObserver(this))
        viewModel.isAdRemoved.observe(viewLifecycleOwner, DownloadBannerObserver(this))
        viewModel.adData.observe(viewLifecycleOwner, AdDataObserver(this))

        // Posted on the RecyclerView rather than through handler, so onDestroyView's
        // removeCallbacksAndMessages does not cancel it.
        requireView().findViewById<RecyclerView>(ViewIds.rcv_downloaded_video).postDelayed(
            DeferredLoadRunnable(this),
            300
        )
    }

    /**
     * Mode 0 sorts by file name ascending, 1 by file name descending, and 2 by dateAdded
     * descending, swapping the operands to reverse the order. Any other mode throws, and
     * sortVideos only passes 0, 1 or 2.
     */
    private inner class SortComparator(private val mode: Int) : Comparator<VideoItem> {
        override fun compare(o1: VideoItem, o2: VideoItem): Int {
            return when (mode) {
                0 -> compareValues(o1.fileName, o2.fileName)
                1 -> compareValues(o2.fileName, o1.fileName)
                2 -> compareValues(o2.dateAdded, o1.dateAdded)
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Receives delete and play actions from the adapter rows.
     */
    private val downloadVideoAdapterListener = object : DownloadedVideoAdapter.VideoActionListener {
        override fun onVideoDelete(position: Int, item: VideoItem) {
            // The dialog is built and styled once and kept until onDestroyView; the title, cancel
            // handler and OK label do not depend on the row.
            if (confirmDialog == null) {
                confirmDialog = Dialog(requireContext())
                confirmDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                confirmDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
                confirmDialog?.setContentView(R.layout.dialog_confirm)
                confirmDialog?.findViewById<TextView>(ViewIds.title)?.text = getString(R.string.dialog_delete_title)
                confirmDialog?.findViewById<TextView>(ViewIds.btn_cancel)?.setOnClickListener(
                    DownloadDialogDismissListener(this@DownloadListFragment)
                )
                confirmDialog?.findViewById<TextView>(ViewIds.btn_ok)?.text = getString(R.string.btn_delete_label)
            }
            // The description and OK handler change with each row, so they are set again on every
            // call, even when the dialog is reused.
            confirmDialog?.findViewById<TextView>(ViewIds.description)?.text = getString(R.string.confirm_delete_decs, item.fileName)
            confirmDialog?.findViewById<TextView>(ViewIds.btn_ok)?.setOnClickListener(
                DeleteVideoClickListener(this@DownloadListFragment, item)
            )
            confirmDialog?.show()
        }

        override fun onVideoClick(position: Int, item: VideoItem) {
            FirebaseAnalytics.getInstance(requireContext()).logEvent("downloaded_play_movie_in_list", null)
            openVideo = item
            browseUri = null
            startFlowOpenPlayer()
        }
    }

    /**
     * All three launchers are registered while the fragment is constructed, which the Activity
     * Result API requires before the fragment reaches STARTED.
     */
    val getContentLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent(),
        DownloadUriCallback(this)
    )

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultCallback(this)
    )

    val intentSenderLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
        DownloadResultCallback(this)
    )

    /**
     * Choosing a sort option updates the label and the stored filter, then re-sorts the cached
     * videoData without touching MediaStore.
     */
    private val filterListener = object : FilterBottomSheetDialogFragment.FilterSelectionListener {
        override fun onItemSelected(filter: FilterData) {
            requireView().findViewById<TextView>(ViewIds.tv_sort_condition).text = filter.label
            sortFilter = filter
            downloadVideoAdapter?.setVideos(sortVideos(videoData))
        }

        override fun onFiltersSelected(newFilters: List<FilterData>) {
            // Không dùng
        }
    }

    /**
     * Runs the MediaStore query, caches the result and ends the swipe-refresh spinner. requireView
     * throws if it runs after the view is destroyed.
     */
    fun getVideoData() {
        val videos = mutableListOf<VideoItem>()

        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED
        )

        // With LIKE, the pattern "%%" matches any non-null path, so the filter only drops rows
        // whose DATA column is null.
        val selectionArgs = arrayOf("%%")
        // Rows arrive newest first. This order is what videoData keeps, while the adapter always
        // receives the output of sortVideos.
        val sortOrder = "${MediaStore.Video.Media.DATE_ADDED} DESC"

        try {
            // If the resolver or the query returns null, the block is skipped and an empty list is
            // applied.
            context?.contentResolver?.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                "${MediaStore.Video.Media.DATA} LIKE?",
                selectionArgs,
                sortOrder
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
                val mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)
                val dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val videoPath = cursor.getString(dataColumn)
                    val videoName = cursor.getString(nameColumn)
                    val videoSize = cursor.getLong(sizeColumn)
                    val mimeType = cursor.getString(mimeTypeColumn)
                    // DATE_ADDED is read as a string, so the date comparison in SortComparator is
                    // a string comparison.
                    val videoDate = cursor.getString(dateColumn)

                    // Rows missing a path, name or date are skipped, as are files with size zero
                    // or less. A 0-byte entry is left out even though MediaStore lists it.
                    if (videoPath != null && videoName != null && videoDate != null) {
                        val contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                        if (videoSize > 0) {
                            val video = VideoItem(id, videoName, null, videoSize, contentUri, videoDate)
                            videos.add(video)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception is only logged. Rows collected before it are still shown.
            e.printStackTrace()
        }

        videoData = videos
        downloadVideoAdapter?.setVideos(sortVideos(videos))
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refresh_data).isRefreshing = false
    }

    /**
     * From Android 11 (API 30) on, only read access is checked; below that both write and read
     * must be granted.
     */
    fun isReadWriteStorageGranted(): Boolean {
        val writePerm = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        val readPerm = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            readPerm
        } else {
            writePerm && readPerm
        }
    }

    /**
     * Only one source is used: openVideo first, otherwise browseUri. When both are null, nothing
     * happens.
     */
    fun startFlowOpenPlayer() {
        val localVideo = openVideo
        if (localVideo != null) {
            val intent = Intent(context, PlayerActivity::class.java)
            intent.putExtra("key_movie_url", localVideo.contentUri.toString())
            intent.putExtra("key_movie_type", "Series")
            intent.putExtra("key_movie_name", localVideo.fileName)
            intent.putExtra("key_episode_name", "")
            intent.putExtra("key_thumbnail_url", "")
            startActivity(intent)
        } else {
            val browseUri = this.browseUri
            if (browseUri != null) {
                val intent = Intent(context, PlayerActivity::class.java)
                intent.putExtra("key_movie_url", browseUri.toString())
                intent.putExtra("key_movie_type", "Series")

                // The display name is looked up through the picked Uri. If the query returns null,
                // the name falls back to an empty string.
                val videoName = context?.contentResolver?.query(browseUri, null, null, null, null)?.use { cursor ->
                    val nameIndex = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
                    cursor.moveToFirst()
                    cursor.getString(nameIndex)
                } ?: ""

                intent.putExtra("key_movie_name", videoName)
                intent.putExtra("key_episode_name", "")
                intent.putExtra("key_thumbnail_url", "")
                startActivity(intent)
            }
        }
    }

    /**
     * Asks for the same permission set that isReadWriteStorageGranted checks for the running API
     * level.
     */
    fun requestPermission() {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        permissionLauncher.launch(permissions)
    }

    /**
     * Always returns a new sorted list, so the caller's list, such as videoData, keeps its order.
     */
    fun sortVideos(videos: List<VideoItem>): MutableList<VideoItem> {
        return when (sortFilter?.label) {
            "A->Z" -> videos.sortedWith(SortComparator(0)).toMutableList()
            "Z->A" -> videos.sortedWith(SortComparator(1)).toMutableList()
            else -> videos.sortedWith(SortComparator(2)).toMutableList()
        }
    }

    /**
     * Releases view-bound things: the banner, pending handler work and the dialog. The dialog is
     * nulled so the next view builds a new one against the current context.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bannerAdManager?.destroy()
        handler.removeCallbacksAndMessages(null)
        confirmDialog?.dismiss()
        confirmDialog = null
        // The interstitial listener is removed, and the activity's ad manager is then asked to
        // load an IronSource ad.
        IronSource.removeInterstitialListener()
        mainActivity?.adManager?.loadIronSourceAd()
    }

    /**
     * Each time the fragment is shown again, it re-registers itself as the current fragment, shows
     * the bottom bar and selects the download tab.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isHidden.not()) {
            mainActivity?.setCurrentFragmentTag(TAG)
            mainActivity?.setBottomNavigationHidden(false)
            mainActivity?.selectBottomTab(BottomNavigation.TabPosition.DOWNLOAD_TAB)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before startFlowOpenPlayer runs, so a later resume does not open the
        // player a second time.
        if (needOpenPlayerWhenResume) {
            needOpenPlayerWhenResume = false
            startFlowOpenPlayer()
        }
    }

    /**
     * Places ad views in banner_ad_container. Calls after the fragment is detached, or while it
     * has no view, change nothing.
     */
    val bannerListener = object : BannerAdManager.BannerEventListener {
        override fun onBannerReady(adView: View) {
            if (isDetached) {
                return
            }
            // Only the first banner is placed. Later onBannerReady calls return early, so they
            // cannot replace it.
            if (bannerLoaded) return
            bannerLoaded = true
            view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.removeAllViews()
            view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.addView(adView)
        }

        // Native ads are not limited this way: each one replaces whatever the container holds,
        // including a placed banner.
        override fun onNativeAdReady(adView: View) {
            if (isDetached) {
                return
            }
            view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.removeAllViews()
            view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.addView(adView)
        }
    }

    companion object {
        /**
         * The fully qualified class name, passed to MainActivity.setCurrentFragmentTag when the
         * fragment is shown.
         */
        val TAG = DownloadListFragment::class.java.name
    }
}
