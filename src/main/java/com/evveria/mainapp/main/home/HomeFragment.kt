package com.evveria.mainapp.main.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import unnamed.HomeViewModel
import unnamed.MovieViewModel
import unnamed.Scope
import unnamed.ViewModelQualifier
import unnamed.getScopedViewModel
import unnamed.getSharedViewModel

class HomeFragment {
    /**
     * Lazy factory for a HomeViewModel from the given scope; the qualifier and parameters it
     * receives are ignored and null is passed instead.
     */
    class HomeViewModelInitializer(
        private val scope: Scope,
        private val owner: ViewModelStoreOwner,
        qualifier: ViewModelQualifier?,
        parameters: Function0<*>?
    ) : Function0<HomeViewModel> {
        override fun invoke(): HomeViewModel {
            return scope.getScopedViewModel(owner, HomeViewModel::class, null, null)
        }
    }

    /**
     * Lazy factory for the activity-shared MovieViewModel; qualifier and parameters are accepted
     * but not forwarded.
     */
    class HomeAuthViewModelInitializer(
        private val fragment: Fragment,
        qualifier: ViewModelQualifier?,
        parameters: Function0<*>?
    ) : Function0<MovieViewModel> {
        override fun invoke(): MovieViewModel {
            return fragment.getSharedViewModel(MovieViewModel::class, null, null)
        }
    }
}
