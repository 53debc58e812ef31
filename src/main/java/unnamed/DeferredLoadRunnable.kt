package unnamed

import com.evveria.mainapp.main.download.DownloadListFragment

class DeferredLoadRunnable(val f: DownloadListFragment) : Runnable {
    override fun run() {
        // Videos load only with storage permission; otherwise permission is requested instead.
        if (f.isReadWriteStorageGranted()) f.getVideoData()
        else f.requestPermission()
    }
}
