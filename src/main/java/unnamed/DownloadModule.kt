/*
 * Koin module scoping DownloadListFragment and a DefaultMovieViewModel whose constructor argument
 * is resolved with get().
 */
package unnamed

import com.evveria.mainapp.main.download.DownloadListFragment
import org.koin.androidx.fragment.dsl.fragment
import org.koin.androidx.viewmodel.dsl.viewModel

val downloadModule = module {
    scope<DownloadListFragment> {
        fragment {
            DownloadListFragment()
        }
        viewModel { DefaultMovieViewModel(get()) }
    }
}
