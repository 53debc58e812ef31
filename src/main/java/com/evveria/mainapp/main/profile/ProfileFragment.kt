/*
 * Builds the profile screen, wiring its buttons to listener objects and keeping it in step with
 * the user's state. onViewCreated attaches a listener to each button, sets the auth button
 * visibility from the login state and shows the version text. It then observes app config, user
 * info and user errors on the MovieViewModel and requests user info for the id read from the
 * context. onHiddenChanged repeats that request whenever the fragment is shown again. Listeners
 * and observers receive the fragment itself, so they can reach its view models, mainActivity and
 * updateAuthButtons.
 */
package com.evveria.mainapp.main.profile

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evveria.R
import com.evveria.base.ui.BaseFragment
import com.evveria.mainapp.main.MainActivity
import unnamed.ChatWithUsClickListener
import unnamed.BuyUrlClickListener
import unnamed.ProfileEditClickListener
import unnamed.ForgotPasswordClickListener
import unnamed.HomeViewModel
import unnamed.JoinWithUsClickListener
import unnamed.LogoutClickListener
import unnamed.MovieViewModel
import unnamed.ProfileBackClickListener
import unnamed.ProfileChangePasswordListener
import unnamed.ProfileErrorObserver
import unnamed.ProfileInfoObserver
import unnamed.ProfileLoginClickListener
import unnamed.ProfilePrivacyClickListener
import unnamed.ProfileRegisterClickListener
import unnamed.ProfileStoreClickListener
import unnamed.ProfileSubscriptionObserver
import unnamed.ViewIds
import unnamed.ViewUtils

class ProfileFragment : BaseFragment() {
    companion object {
        val TAG: String = ProfileFragment::class.java.name
    }

    /**
     * Both view models are created on first access with no locking, so they must be used from a
     * single thread. The MovieViewModel comes from getSharedViewModel, while the HomeViewModel is
     * resolved from scope, which is obtained once when the fragment is constructed.
     */
    val viewModel: MovieViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewUtils.getSharedViewModel(this, MovieViewModel::class, null, null)
    }

    private val scope = ViewUtils.getScope(this)
    val scopedViewModel: HomeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewUtils.getViewModelFromScope(scope, this, HomeViewModel::class, null, null)
    }

    @JvmField
    var mainActivity: MainActivity? = null
    var logoutDialog: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    /**
     * This runs on hide/show transactions. When the fragment becomes visible again it re-registers
     * its tag, hides the bottom navigation and refetches the user info, so the screen reflects
     * changes made elsewhere. `mainActivity` stays null until onViewCreated has run, so those calls
     * are skipped before then.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            mainActivity?.setCurrentFragmentTag(TAG)
            mainActivity?.setBottomNavigationHidden(true)
            // The id is read from the context on every show, so the fetch uses whatever id the
            // context holds at that moment rather than one cached earlier.
            val userId = ViewUtils.getUserIdFromContext(requireContext())
            viewModel.fetchUserInfo(userId)
        }
    }

    /**
     * Toggles two groups of buttons oppositely: login, forgot password and register are passed
     * isLoggedIn, while change password and logout are passed its negation. It calls requireView,
     * so it throws if invoked while the fragment has no view.
     */
    fun updateAuthButtons() {
        ViewUtils.setGone(requireView().findViewById(ViewIds.button_login), viewModel.isLoggedIn())
        ViewUtils.setGone(requireView().findViewById(ViewIds.button_forgot_password), viewModel.isLoggedIn())
        ViewUtils.setGone(requireView().findViewById(ViewIds.button_register), viewModel.isLoggedIn())
        ViewUtils.setGone(requireView().findViewById(ViewIds.button_change_password), !viewModel.isLoggedIn())
        ViewUtils.setGone(requireView().findViewById(ViewIds.button_logout), !viewModel.isLoggedIn())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity = getActivity() as MainActivity
        mainActivity?.setBottomNavigationHidden(true)

        requireView().findViewById<ImageView>(ViewIds.button_back).setOnClickListener(
            ProfileBackClickListener(this)
        )
        requireView().findViewById<TextView>(ViewIds.button_avatar_frame).setOnClickListener(
            ProfileStoreClickListener(this)
        )
        requireView().findViewById<TextView>(ViewIds.button_buy_subscription).setOnClickListener(
            BuyUrlClickListener(this)
        )
        requireView().findViewById<TextView>(ViewIds.button_chat_with_us).setOnClickListener(
            ChatWithUsClickListener(this)
        )
        requireView().findViewById<TextView>(ViewIds.button_join_with_us).setOnClickListener(
            JoinWithUsClickListener(this)
        )
        requireView().findViewById<TextView>(ViewIds.button_privacy).setOnClickListener(
            ProfilePrivacyClickListener(this)
        )

        // Visibility is set here from the login state at creation time, before the login and
        // account listeners are attached. Later changes depend on updateAuthButtons being called
        // again.
        updateAuthButtons()
        requireView().findViewById<TextView>(ViewIds.button_login).setOnClickListener(
            ProfileLoginClickListener(this)
        )

        requireView().findViewById<TextView>(ViewIds.button_forgot_password).setOnClickListener(
            ForgotPasswordClickListener(this)
        )

        requireView().findViewById<TextView>(ViewIds.button_register).setOnClickListener(
            ProfileRegisterClickListener(this)
        )
        requireView().findViewById<TextView>(ViewIds.button_edit_profile).setOnClickListener(
            ProfileEditClickListener(this)
        )
        requireView().findViewById<TextView>(ViewIds.button_change_password).setOnClickListener(
            ProfileChangePasswordListener(this)
        )
        requireView().findViewById<TextView>(ViewIds.button_logout).setOnClickListener(
            LogoutClickListener(this)
        )

        requireView().findViewById<TextView>(ViewIds.app_version)!!.text = getString(R.string.version_name, "2.0")

        // Observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed, and a recreated view does not stack duplicates.
        viewModel.appConfig.observe(viewLifecycleOwner, ProfileSubscriptionObserver(this))
        viewModel.userInfo.observe(viewLifecycleOwner, ProfileInfoObserver(this))
        viewModel.userError.observe(viewLifecycleOwner, ProfileErrorObserver(this))

        // The fetch is issued after the observers are registered, so its result reaches them.
        val userId = ViewUtils.getUserIdFromContext(requireContext())
        viewModel.fetchUserInfo(userId)
    }
}
