package com.evveria.mainapp.main.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import unnamed.MovieDetailViewModel
import unnamed.MovieViewModel
import unnamed.Qualifier
import unnamed.Scope
import unnamed.ViewUtils

/**
 * Resolves MovieDetailViewModel from the given scope for the owner; the qualifier and block
 * arguments are accepted but never used.
 */
class MovieDetailViewModelInitializer(
		private val scope: Scope,
		private val owner: ViewModelStoreOwner,
		qualifier: Qualifier?,
		block: Function0<*>?
) : Function0<Any?> {

	override fun invoke(): Any? {
		return ViewUtils.getViewModel(scope, owner, MovieDetailViewModel::class, null, null)
	}
}

/**
 * Returns the activity-shared MovieViewModel for the fragment, ignoring the qualifier and block
 * arguments.
 */
class ProfileViewModelInitializer(
		private val fragment: Fragment,
		qualifier: Qualifier?,
		block: Function0<*>?
) : Function0<Any?> {

	override fun invoke(): Any? {
		return ViewUtils.getSharedViewModel(fragment, MovieViewModel::class, null, null)
	}
}
