/*
 * Shows the forgot-password screen. onViewCreated hides the bottom navigation and hands the back
 * and reset buttons to listener objects that receive the fragment. It also watches the scoped
 * MovieResultViewModel's success and error LiveData through observers that receive the fragment
 * too. The view model is created on first access in onViewCreated, so it exists only once the view
 * does. When the hidden fragment is shown again, it re-hides the navigation and reports its TAG to
 * MainActivity.
 */
package com.evveria.mainapp.main.forgotpassword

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
import unnamed.ForgotPasswordBackListener
import unnamed.ForgotPasswordErrorObserver
import unnamed.MovieResultViewModel
import unnamed.MovieViewModel
import unnamed.ResetPasswordClickListener
import unnamed.ResetPasswordObserver
import unnamed.ViewIds
import unnamed.getScope
import unnamed.getScopedViewModel
import unnamed.getSharedViewModel

class ForgotPasswordFragment : BaseFragment() {
    companion object {
        val TAG = ForgotPasswordFragment::class.java.name
    }

    /**
     * Set by casting the host activity in onViewCreated, so it is null before the first view, and
     * the cast throws if the host is not a MainActivity.
     */
    var mainActivity: MainActivity? = null
    private val authViewModel: MovieViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(MovieViewModel::class, null, null)
    }
    // The scope is looked up when the fragment is created, the view model on first access.
    val forgotPasswordViewModel: MovieResultViewModel by getScope().let { scope ->
        lazy(LazyThreadSafetyMode.NONE) {
            scope.getScopedViewModel(this, MovieResultViewModel::class, null, null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            mainActivity?.setBottomNavigationHidden(true)
            mainActivity?.setCurrentFragmentTag(TAG)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity = activity as MainActivity
        mainActivity?.setBottomNavigationHidden(true)

        requireView().findViewById<ImageView>(ViewIds.button_back).setOnClickListener(ForgotPasswordBackListener(this))

        requireView().findViewById<Button>(ViewIds.btn_reset_password).setOnClickListener(ResetPasswordClickListener(this))

        // Both observers are bound to viewLifecycleOwner, so they detach when the view is
        // destroyed and a recreated view registers fresh ones instead of adding duplicates.
        forgotPasswordViewModel.successLiveData.observe(viewLifecycleOwner, ResetPasswordObserver(this))

        forgotPasswordViewModel.errorLiveData.observe(viewLifecycleOwner, ForgotPasswordErrorObserver(this))
    }
}
