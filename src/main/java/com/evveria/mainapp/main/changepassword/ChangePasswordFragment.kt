/*
 * Shows the change-password screen. onViewCreated hides the activity's bottom navigation and wires
 * the back and submit buttons to listener objects that hold this fragment. It then observes the
 * change-password view model's success and error LiveData with the view's lifecycle owner, so both
 * observers detach when the view is destroyed. Because a hidden fragment keeps its view and
 * onViewCreated does not run again, onHiddenChanged redoes the navigation and tag setup each time
 * the screen is shown. MovieViewModel comes from getSharedViewModel, and ChangePasswordViewModel
 * comes from the fragment's scope.
 */
package com.evveria.mainapp.main.changepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.evveria.R
import com.evveria.base.ui.BaseFragment
import com.evveria.mainapp.main.MainActivity
import kotlin.LazyThreadSafetyMode
import unnamed.ChangePasswordClickListener
import unnamed.ChangePasswordObserver
import unnamed.ChangePasswordSuccessObserver
import unnamed.ChangePasswordViewModel
import unnamed.MovieViewModel
import unnamed.PopBackStackClickListener
import unnamed.ViewIds
import unnamed.ViewUtils

class ChangePasswordFragment : BaseFragment() {

	var mainActivity: MainActivity? = null

	val viewModel: MovieViewModel by lazy(LazyThreadSafetyMode.NONE) {
		ViewUtils.getSharedViewModel(this, MovieViewModel::class, null, null)
	}

	// The scope is resolved when the fragment is constructed; the view model on first access.
	val changePasswordViewModel: ChangePasswordViewModel by ViewUtils.getScope(this).let { scope ->
		lazy(LazyThreadSafetyMode.NONE) {
			ViewUtils.getViewModel(scope, this, ChangePasswordViewModel::class, null, null)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_change_password, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)

		// isHidden already holds the new state at this point, so this test is the same as testing
		// !hidden.
		if (!isHidden) {
			mainActivity?.setBottomNavigationHidden(true)
			mainActivity?.setCurrentFragmentTag(TAG)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The hard cast throws ClassCastException under any host other than MainActivity; the ?.
		// calls below only guard against the field being null.
		mainActivity = getActivity() as MainActivity
		mainActivity?.setBottomNavigationHidden(true)

		(getView()?.findViewById<View>(ViewIds.button_back) as ImageView)
				.setOnClickListener(PopBackStackClickListener(this))
		(getView()?.findViewById<View>(ViewIds.btn_change_password) as Button)
				.setOnClickListener(ChangePasswordClickListener(this))

		changePasswordViewModel.successLiveData.observe(getViewLifecycleOwner(),
				ChangePasswordSuccessObserver(this))

		changePasswordViewModel.errorLiveData.observe(getViewLifecycleOwner(),
				ChangePasswordObserver(this))
	}

	companion object {
		/**
		 * The class's full name, passed to setCurrentFragmentTag each time the screen is shown
		 * again.
		 */
		val TAG: String = ChangePasswordFragment::class.java.name
	}
}
