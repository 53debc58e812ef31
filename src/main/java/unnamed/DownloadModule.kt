package unnamed

import com.evveria.mainapp.main.download.DownloadListFragment

/**
 * Registers DownloadListFragment under its own scope.
 */
val downloadModule = module {
    scope<DownloadListFragment> {
        fragment {
            DownloadListFragment()
        }
    }
}
