/*
 * Shows one screen for both login and registration, chosen by the login_type argument:
 * "type_login" or a missing argument gives login, and anything else gives the register title and
 * description. Descriptions come from the shared view model's app config when it is loaded,
 * otherwise from string resources, and are rendered as HTML. Button clicks go to listener objects
 * holding the fragment. Results come back through the shared view model's loginSucceeded and
 * loginError LiveData, which onDestroyView swaps for new instances so each new view observes fresh
 * ones.
 */
package com.evveria.mainapp.main.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.evveria.R
import com.evveria.base.ui.BaseFragment
import com.evveria.mainapp.main.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.LazyThreadSafetyMode
import unnamed.LoginBackClickListener
import unnamed.LoginClickListener
import unnamed.LoginErrorObserver
import unnamed.LoginSucceededObserver
import unnamed.MovieViewModel
import unnamed.RegisterClickListener
import unnamed.ViewIds
import unnamed.fromHtml
import unnamed.getSharedViewModel
import unnamed.gone
import unnamed.visible
import unnamed.visibleIf

class LoginFragment : BaseFragment() {
    companion object {
        val TAG = LoginFragment::class.java.name
    }

    var mainActivity: MainActivity? = null
    /**
     * Shared with other screens; this fragment replaces two of its LiveData fields when its view
     * is torn down.
     */
    val authViewModel: MovieViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(MovieViewModel::class, null, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new observer on the old LiveData would at once receive its last value, so without the
        // swap a reopened screen could act on an earlier login result or error.
        authViewModel.loginSucceeded = MutableLiveData()
        authViewModel.loginError = MutableLiveData()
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
        // The event name is the raw argument, or "open_login" when it is absent; this default
        // differs from the "type_login" default used below. Example: with no arguments,
        // "open_login" is logged and the login mode is shown.
        FirebaseAnalytics.getInstance(requireContext()).logEvent(
            arguments?.getString("login_type") ?: "open_login",
            null
        )
        mainActivity = activity as MainActivity
        mainActivity?.setBottomNavigationHidden(true)
        val type = arguments?.getString("login_type") ?: "type_login"
        // Only "type_login" picks login_title; "type_register" and any unknown value get
        // register_title.
        val titleText = getString(
            when (type) {
                "type_login" -> R.string.login_title
                else -> R.string.register_title
            }
        )

        if (type == "type_login") {
            // A null app config or null loginDesc falls back to the string resource.
            val loginDesc = authViewModel.appConfig.value?.loginDesc ?: getString(R.string.login_description)
            requireView().findViewById<View>(ViewIds.tv_login_description).visible()
            requireView().findViewById<TextView>(ViewIds.tv_login_description).text = loginDesc.fromHtml()
            requireView().findViewById<View>(ViewIds.tv_register_description).gone()
        }
        else {
            val registerDesc = authViewModel.appConfig.value?.registerDesc ?: getString(R.string.register_description)
            requireView().findViewById<View>(ViewIds.tv_login_description).gone()
            requireView().findViewById<View>(ViewIds.tv_register_description).visible()
            requireView().findViewById<TextView>(ViewIds.tv_register_description).text = registerDesc.fromHtml()
        }

        requireView().findViewById<TextView>(ViewIds.screen_title).text = titleText

        requireView().findViewById<ImageView>(ViewIds.button_back).setOnClickListener(LoginBackClickListener(this))

        // The two buttons are shown for opposite modes: btn_login only for "type_login" and
        // btn_register only for "type_register"; any other type value hides all of these.
        requireView().findViewById<View>(ViewIds.btn_login).visibleIf(type == "type_login")
        requireView().findViewById<Button>(ViewIds.btn_login).setOnClickListener(LoginClickListener(this))

        // Email, its description and password confirmation fields follow the same "type_register"
        // test as btn_register.
        requireView().findViewById<View>(ViewIds.edt_email).visibleIf(type == "type_register")
        requireView().findViewById<View>(ViewIds.tv_email_desc).visibleIf(type == "type_register")
        requireView().findViewById<View>(ViewIds.btn_register).visibleIf(type == "type_register")
        requireView().findViewById<View>(ViewIds.edt_reconfirm_password).visibleIf(type == "type_register")

        requireView().findViewById<Button>(ViewIds.btn_register).setOnClickListener(RegisterClickListener(this))

        // Reads the fields at this moment, so it attaches to the instances that onDestroyView last
        // installed.
        authViewModel.loginSucceeded.observe(viewLifecycleOwner, LoginSucceededObserver(this))

        authViewModel.loginError.observe(viewLifecycleOwner, LoginErrorObserver(this))
    }
}
