package com.evveria.mainapp.application

import androidx.fragment.app.Fragment
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.changepassword.ChangePasswordFragment
import com.evveria.mainapp.main.detail.DetailFragment
import com.evveria.mainapp.main.download.DownloadListFragment
import com.evveria.mainapp.main.editprofile.EditProfileFragment
import com.evveria.mainapp.main.favorites.FavoritesFragment
import com.evveria.mainapp.main.filter.FilterFragment
import com.evveria.mainapp.main.forgotpassword.ForgotPasswordFragment
import com.evveria.mainapp.main.home.HomeFragment
import com.evveria.mainapp.main.ifameplayer.IframePlayerActivity
import com.evveria.mainapp.main.player.PlayerActivity
import com.evveria.mainapp.main.privacypolicy.PrivacyPolicyFragment
import com.evveria.mainapp.main.profile.ProfileFragment
import com.evveria.mainapp.main.search.SearchFragment
import com.evveria.mainapp.main.showall.ShowAllFragment
import com.evveria.mainapp.main.store.StoreFragment
import com.evveria.testing.AppRule
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.scope.lifecycleScope
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppDatabase2
import unnamed.AppPreferences
import unnamed.DefaultMovieViewModel
import unnamed.MovieRepository
import unnamed.MovieRepository2
import unnamed.SessionRepository
import unnamed.defaultKoin
import unnamed.getViewModel

/** MainApplication's Koin graph gives every screen, opened as the app opens it, its view models. */
@RunWith(RobolectricTestRunner::class)
class KoinGraphTest {
    @get:Rule
    val app = AppRule()

    private lateinit var activity: MainActivity

    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> open(tag: String, fragment: Fragment? = null): T {
        activity.navigateToFragment(tag, fragment)
        app.awaitUntil { activity.supportFragmentManager.findFragmentByTag(tag)?.isResumed == true }
        return activity.supportFragmentManager.findFragmentByTag(tag) as T
    }

    @Test
    fun everyScreenResolvesItsViewModels() {
        activity = app.launch()
        val shared = activity.viewModel
        val home = activity.supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment
        assertSame(shared, home.movieViewModel)
        val homeScoped = home.homeViewModel

        open<SearchFragment>(SearchFragment.TAG).searchViewModel
        assertSame(shared, open<FavoritesFragment>(FavoritesFragment.TAG).favoritesViewModel)
        (activity.supportFragmentManager.findFragmentByTag(FavoritesFragment.TAG) as FavoritesFragment).playListViewModel
        open<PrivacyPolicyFragment>(PrivacyPolicyFragment.TAG)
        // Each screen scope has its own HomeViewModel; reads within one screen give the same one.
        val profile = open<ProfileFragment>(ProfileFragment.TAG)
        assertNotSame(homeScoped, profile.scopedViewModel)
        assertSame(profile.scopedViewModel, profile.scopedViewModel)
        open<StoreFragment>(StoreFragment.TAG).repository
        val download = open<DownloadListFragment>(DownloadListFragment.TAG)
        download.viewModel
        download.lifecycleScope.getViewModel(download, DefaultMovieViewModel::class, null, null)
        open<ChangePasswordFragment>(ChangePasswordFragment.TAG).changePasswordViewModel
        open<EditProfileFragment>(EditProfileFragment.TAG).editProfileViewModel
        open<ForgotPasswordFragment>(ForgotPasswordFragment.TAG).forgotPasswordViewModel
        open<FilterFragment>(FilterFragment.TAG, FilterFragment.newInstance("movie", "All")).scopedViewModel
        open<ShowAllFragment>(ShowAllFragment.TAG, ShowAllFragment.newInstance("All", 1, "movie", "")).getViewModel()

        // Two movies' detail screens each keep their own view model.
        activity.openMovie(1, false, false)
        val first = open<DetailFragment>(DetailFragment.createTag(1))
        activity.openMovie(2, false, false)
        val second = open<DetailFragment>(DetailFragment.createTag(2))
        assertNotSame(first.movieViewModel, second.movieViewModel)
        assertSame(first.movieViewModel, first.detailViewModel)

        // Back on home: the same scoped view model, and the singles the graph holds once.
        open<HomeFragment>(HomeFragment.TAG)
        assertSame(homeScoped, home.homeViewModel)
        val koin = defaultKoin()
        assertSame(koin.get<AppDatabase2>(), second.movieViewModel.database)
        assertSame(koin.get<MovieRepository>(), first.movieViewModel.movieRepository)
        assertSame(koin.get<AppPreferences>(), first.movieViewModel.appPreferences)
        assertSame(koin.get<MovieRepository2>(), profile.scopedViewModel.repository)

        Robolectric.buildActivity(PlayerActivity::class.java).setup().get().viewModel
        Robolectric.buildActivity(IframePlayerActivity::class.java).setup().get()
            .getViewModel(SessionRepository::class, null, null)
    }
}
