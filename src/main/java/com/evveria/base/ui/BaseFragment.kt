/*
 * Fragment base whose shouldShowBottomNavigation returns false unless a subclass overrides it.
 */
package com.evveria.base.ui

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    open fun shouldShowBottomNavigation(): Boolean {
        return false
    }
}
