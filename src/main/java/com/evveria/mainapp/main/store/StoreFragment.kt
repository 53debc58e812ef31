/*
 * Runs the store screen where a user picks avatars and frames, uploads a cropped avatar and buys
 * frames with coins. onViewCreated puts two grid lists on adapters whose listeners pass choices to
 * the repository view model. It binds observers for user info, uploads, lists, purchases and
 * errors to the view lifecycle, then requests the avatar and frame lists. A purchase checks the
 * local coin balance, confirms through one reused dialog, and updateCoinBalance lowers the stored
 * balance while animating the shown figure. onDestroyView releases the timer and dialog tied to
 * the view.
 */
package com.evveria.mainapp.main.store

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.evveria.R
import com.evveria.base.api.model.AvatarData
import com.evveria.base.api.model.FrameData
import com.evveria.base.ui.BaseFragment
import com.evveria.mainapp.main.MainActivity
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.AvatarAdapter
import unnamed.AvatarCropResultCallback
import unnamed.AvatarListObserver
import unnamed.AvatarUploadObserver
import unnamed.BackStackClickListener
import unnamed.BuyFrameClickListener
import unnamed.CropImageClickListener
import unnamed.FrameAdapter
import unnamed.FrameListObserver
import unnamed.MovieViewModel
import unnamed.StoreDismissListener
import unnamed.StoreErrorObserver
import unnamed.StoreFrameObserver
import unnamed.StoreTabSelectedListener
import unnamed.StoreUserInfoObserver
import unnamed.ViewIds
import unnamed.ViewModelWrapper
import unnamed.ViewUtils

class StoreFragment : BaseFragment() {

    companion object {
        /**
         * Passed to MainActivity as the current fragment tag whenever this screen is shown.
         */
        val TAG = StoreFragment::class.java.name
        val NO_INSTANCE: StoreFragment ?= null
    }

    var mainActivity: MainActivity ?= null
    val storeViewModel: MovieViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewUtils.getSharedViewModel(this, MovieViewModel::class, null, null)
    }
    // The scope is looked up when the fragment is built, the view model on first use
    val repository: ViewModelWrapper by ViewUtils.getScope(this).let { scope ->
        lazy(LazyThreadSafetyMode.NONE) {
            ViewUtils.getViewModel(scope, this@StoreFragment, ViewModelWrapper::class, null, null)
        }
    }
    var coinTimer: CountDownTimer ?= null
    /**
     * Local copy of the balance used to refuse purchases before any request; updateCoinBalance
     * lowers it by each price.
     */
    var userCoin: Int = 0
    var avatarAdapter: AvatarAdapter ?= null
    var frameAdapter: FrameAdapter ?= null
    var confirmDialog: Dialog ?= null

    val avatarSelectListener = object : AvatarAdapter.Listener {
        override fun onSelect(avatar: AvatarData) {
            // An avatar without an id is ignored; the id is narrowed to Int for the request.
            val avatarId = avatar.id ?: return
            repository.postUserSelectAvatar(storeViewModel.getSavedUserId(), avatarId.toInt())
        }
    }

    val frameSelectListener = object : FrameAdapter.Listener {
        override fun onSelect(frame: FrameData) {
            val frameId = frame.id ?: return
            repository.setUserSelectFrame(frameId.toInt())
        }

        override fun onBuy(frame: FrameData) {
            // Despite its name this holds the frame price; a missing price counts as 0, so such a
            // frame always passes the balance check.
            val frameId = frame.price ?: 0

            if (userCoin < frameId) {
                Toast.makeText(context, getString(R.string.error_not_enough_coin), Toast.LENGTH_SHORT).show()
                return
            }

            // The dialog is built once and reused; onDestroyView clears it so the next view builds
            // a fresh one.
            if (confirmDialog == null) {
                confirmDialog = Dialog(requireContext()).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                }
                confirmDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
                confirmDialog?.setContentView(R.layout.dialog_confirm)
                confirmDialog?.findViewById<TextView>(ViewIds.btn_ok)?.setText(getString(R.string.buy_button_title))
                confirmDialog?.findViewById<TextView>(ViewIds.btn_cancel)?.setOnClickListener(StoreDismissListener(this@StoreFragment))
            }

            // Text and OK listener are rebound on every call, so OK buys the frame from the latest
            // tap, not the first.
            confirmDialog?.findViewById<TextView>(ViewIds.description)?.setText(getString(R.string.by_frame_confirm_description, frame.name ?: "this frame"))
            confirmDialog?.findViewById<TextView>(ViewIds.btn_ok)?.setOnClickListener(BuyFrameClickListener(this@StoreFragment, frame))

            confirmDialog?.show()
        }
    }

    fun updateCoinBalance(price: Int) {
        // Stops any animation still running so two timers never write the label at once.
        coinTimer?.cancel()
        view?.findViewById<TextView>(ViewIds.tv_user_coin)?.setText("$userCoin")
        // The label keeps the old balance while the stored value already drops, so ticks count
        // from old to new.
        userCoin -= price

        // Count the shown balance down to the new value
        val countDown = 10L
        // The timer runs for price/50 ms and ticks every 10 ms. Example: price 1000 gives 20 ms,
        // the first tick shows about 20*50 + new balance, the old figure, falling toward the new
        // one. A price under 50 gives 0 ms, so the timer goes straight to onFinish.
        val interval: Long = price.toLong() / 50
        coinTimer = object : CountDownTimer(interval, countDown) {
            override fun onTick(p0: Long) {
                if (isDetached) return
                val counter = p0 * 50 + userCoin
                view?.findViewById<TextView>(ViewIds.tv_user_coin)?.setText("$counter")
            }

            override fun onFinish() {
                // onFinish writes the exact balance, hiding any gap left by integer division or
                // skipped ticks.
                if (isDetached) return
                view?.findViewById<TextView>(ViewIds.tv_user_coin)?.setText("$userCoin")
            }

        }
        coinTimer?.start()
    }

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the fragment is created.
     */
    val cropImageLauncher: ActivityResultLauncher<CropImageContractOptions> = registerForActivityResult(CropImageContract(), AvatarCropResultCallback(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_store, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer would otherwise keep ticking after the view is gone.
        coinTimer?.cancel()
        confirmDialog?.dismiss()
        confirmDialog = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again it hides the bottom bar and becomes the current
        // fragment.
        if (!isHidden) {
            mainActivity?.setBottomNavigationHidden(true)
            mainActivity?.setCurrentFragmentTag(TAG)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FirebaseAnalytics.getInstance(requireContext()).logEvent("open_shop", null)

        // Throws if the host is not a MainActivity.
        mainActivity = activity as MainActivity
        mainActivity?.setBottomNavigationHidden(true)

        requireView().findViewById<ImageView>(ViewIds.button_back).setOnClickListener(BackStackClickListener(this))
        requireView().findViewById<TabLayout>(ViewIds.switch_content).setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(), R.color.white))
        requireView().findViewById<TabLayout>(ViewIds.switch_content).setTabTextColors(ContextCompat.getColor(requireContext(), R.color.gray8), ContextCompat.getColor(requireContext(), R.color.white))
        requireView().findViewById<TabLayout>(ViewIds.switch_content).addOnTabSelectedListener(StoreTabSelectedListener(this))

        // The avatar tab's content starts visible and the frame content hidden.
        ViewUtils.show(requireView().findViewById<View>(ViewIds.ava_content))
        ViewUtils.hide(requireView().findViewById<View>(ViewIds.frame_content))

        requireView().findViewById<RecyclerView>(ViewIds.rcv_store_avatar).layoutManager = GridLayoutManager(context, 3)
        avatarAdapter = AvatarAdapter(requireContext())
        avatarAdapter?.listener = avatarSelectListener
        requireView().findViewById<RecyclerView>(ViewIds.rcv_store_avatar).adapter = avatarAdapter

        requireView().findViewById<TextView>(ViewIds.btn_upload_avatar)?.setOnClickListener(CropImageClickListener(this))

        requireView().findViewById<RecyclerView>(ViewIds.rcv_store_frame).layoutManager = GridLayoutManager(context, 2)
        frameAdapter = FrameAdapter(requireContext())
        frameAdapter?.listener = frameSelectListener
        requireView().findViewById<RecyclerView>(ViewIds.rcv_store_frame).adapter = frameAdapter

        // Observers use viewLifecycleOwner so they are removed with the view and not stacked when
        // it is rebuilt.
        storeViewModel.userInfo.observe(viewLifecycleOwner, StoreUserInfoObserver(this))
        repository.uploadAvatarResult.observe(viewLifecycleOwner, AvatarUploadObserver(this))
        repository.shopAvatars.observe(viewLifecycleOwner, AvatarListObserver(this))
        repository.storeFrames.observe(viewLifecycleOwner, FrameListObserver(this))
        repository.purchaseResult.observe(viewLifecycleOwner, StoreFrameObserver(this))
        repository.errorMessage.observe(viewLifecycleOwner, StoreErrorObserver(this))

        // Avatars are only requested if user info with a userId is already loaded; otherwise this
        // call is skipped. Frames are always requested.
        storeViewModel.userInfo.value?.userId?.toInt()?.let {  repository.fetchShopAvatars(it) }
        repository.fetchStoreFrame()
    }
}
