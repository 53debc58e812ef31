package com.evveria.mainapp.main.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evveria.R
import com.evveria.base.ui.BaseFragment
import com.evveria.mainapp.main.MainActivity
import unnamed.SplashNavigationObserver

/**
 * Shown while the start-up data loads; SplashNavigationObserver hands over to home once the app
 * config has answered and at least three seconds have passed.
 */
class SplashFragment : BaseFragment() {

    var mainActivity: MainActivity? = null

    /** When the splash was shown, in System.currentTimeMillis() time. */
    var startTime: Long = 0L

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_splash, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity = activity as? MainActivity
        startTime = System.currentTimeMillis()
        mainActivity?.viewModel?.appConfigLoaded?.observe(viewLifecycleOwner, SplashNavigationObserver(this))
    }

    companion object {
        const val TAG = "SplashFragment"
    }
}
