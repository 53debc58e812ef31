/*
 * Shows and saves the user's profile. onViewCreated hides the bottom navigation, shows the email
 * and password block only when logged in, and wires the back, copy-id and save buttons to listener
 * objects that hold this fragment. It observes user info from the shared MovieViewModel and the
 * profile data, update result and update error from the scoped ProfileViewModel, all tied to the
 * view's lifecycle. showSuccessDialog builds a non-cancelable notice whose OK button goes through
 * SuccessDialogClickListener. onHiddenChanged redoes the navigation and tag setup when the hidden
 * fragment shows again.
 */
package com.evveria.mainapp.main.editprofile

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.evveria.R
import com.evveria.base.ui.BaseFragment
import com.evveria.mainapp.main.MainActivity
import kotlin.LazyThreadSafetyMode
import unnamed.CopyIdClickListener
import unnamed.EditProfileErrorObserver
import unnamed.EditProfileObserver
import unnamed.EditProfileResultObserver
import unnamed.EditProfileSaveClickListener
import unnamed.MovieViewModel
import unnamed.PopBackStackClickListener
import unnamed.ProfileViewModel
import unnamed.SuccessDialogClickListener
import unnamed.UserInfoObserver
import unnamed.ViewIds
import unnamed.ViewUtils

class EditProfileFragment : BaseFragment() {

	var mainActivity: MainActivity? = null

	/**
	 * Despite its name, this holds the shared MovieViewModel, which supplies isLoggedIn and
	 * userInfo; the ProfileViewModel is the property below.
	 */
	val profileViewModel: MovieViewModel by lazy(LazyThreadSafetyMode.NONE) {
		ViewUtils.getSharedViewModel(this, MovieViewModel::class, null, null)
	}

	// The scope is resolved when the fragment is constructed; the view model on first access.
	val editProfileViewModel: ProfileViewModel by ViewUtils.getScope(this).let { scope ->
		lazy(LazyThreadSafetyMode.NONE) {
			ViewUtils.getViewModel(scope, this, ProfileViewModel::class, null, null)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_edit_profile, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)

		// isHidden already holds the new state here, so this is the same as testing !hidden.
		if (!isHidden) {
			mainActivity?.setBottomNavigationHidden(true)
			mainActivity?.setCurrentFragmentTag(TAG)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The hard cast throws ClassCastException under any host other than MainActivity.
		mainActivity = getActivity() as MainActivity
		mainActivity?.setBottomNavigationHidden(true)

		// The email and password block shows only for a logged-in
		// user, whose save sends the full profile; the !! throws if the layout lacks that view.
		ViewUtils.setGone(getView()?.findViewById<View>(ViewIds.block_user_login)!!,
				!profileViewModel.isLoggedIn())

		(getView()?.findViewById<View>(ViewIds.button_back) as ImageView)
				.setOnClickListener(PopBackStackClickListener(this))
		(getView()?.findViewById<View>(ViewIds.button_copy_id) as ImageView)
				.setOnClickListener(CopyIdClickListener(this))
		(getView()?.findViewById<View>(ViewIds.button_update) as Button)
				.setOnClickListener(EditProfileSaveClickListener(this))

		// userInfo comes from the shared model, and the three profile streams come from the scoped
		// model; all of them detach when the view is destroyed.
		profileViewModel.userInfo.observe(getViewLifecycleOwner(), UserInfoObserver(this))
		editProfileViewModel.profileData.observe(getViewLifecycleOwner(), EditProfileObserver(this))
		editProfileViewModel.updateResult.observe(getViewLifecycleOwner(), EditProfileResultObserver(this))
		editProfileViewModel.updateError.observe(getViewLifecycleOwner(), EditProfileErrorObserver(this))
	}

	fun showSuccessDialog() {
		// A new dialog is built on every call, and none is kept in a field.
		val successDialog = Dialog(requireContext())
		// requestWindowFeature must come before setContentView, or the window throws.
		successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		// A transparent window background leaves only the layout's own background visible.
		successDialog.getWindow()?.setBackgroundDrawableResource(android.R.color.transparent)
		successDialog.setContentView(R.layout.dialog_notice)

		successDialog.findViewById<TextView>(ViewIds.title)
				?.text = getString(R.string.success_title)

		successDialog.findViewById<TextView>(ViewIds.description)
				?.text = getString(R.string.update_profile_success)

		successDialog.findViewById<TextView>(ViewIds.ok_button)
				?.text = getString(R.string.ok)

		// Not cancelable, so the OK button is the only way to close it.
		successDialog.setCancelable(false)
		successDialog.findViewById<TextView>(ViewIds.ok_button)
				?.setOnClickListener(SuccessDialogClickListener(successDialog, this))

		successDialog.show()
	}

	companion object {
		/**
		 * The class's full name, passed to setCurrentFragmentTag each time the screen is shown
		 * again.
		 */
		val TAG: String = EditProfileFragment::class.java.name
	}
}
