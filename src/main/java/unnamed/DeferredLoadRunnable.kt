/*
 * Runnable that loads the download fragment's video data once storage read/write access is
 * granted, and otherwise requests permission.
 */
package unnamed

import com.evveria.mainapp.main.download.DownloadListFragment

class DeferredLoadRunnable(val fragment: DownloadListFragment) : Runnable {
    override fun run() {
        if (fragment.isReadWriteStorageGranted()) fragment.getVideoData()
        else fragment.requestPermission()
    }
}
