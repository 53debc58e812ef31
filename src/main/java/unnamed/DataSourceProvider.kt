package unnamed

import android.content.Context
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

/**
 * Data sources for the players: HTTP with the given user agent and headers, through a disk cache
 * of played media.
 */
object DataSourceProvider {
    private const val CACHE_SIZE = 200L * 1024 * 1024
    private val caches = HashMap<String, SimpleCache>()

    /** One cache per folder: SimpleCache refuses a second instance on the same folder. */
    @Synchronized
    fun getCache(context: Context): SimpleCache {
        val folder = File(context.cacheDir, "media")
        return caches.getOrPut(folder.absolutePath) {
            SimpleCache(folder, LeastRecentlyUsedCacheEvictor(CACHE_SIZE), StandaloneDatabaseProvider(context))
        }
    }

    fun getCacheDataSourceFactory(
        context: Context,
        userAgent: String,
        headers: Map<String, String> = emptyMap()
    ): DataSource.Factory {
        val httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setAllowCrossProtocolRedirects(true)
            .setDefaultRequestProperties(headers)
        return CacheDataSource.Factory()
            .setCache(getCache(context))
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context, httpFactory))
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
}
