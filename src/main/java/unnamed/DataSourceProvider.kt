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
 * Data sources for the players: http(s) with the given user agent, content and file URIs, all read
 * through one on-disk cache.
 */
object DataSourceProvider {
    private const val CACHE_SIZE = 200L * 1024 * 1024
    private var cache: SimpleCache? = null
    private var cacheDir: File? = null

    // Only one SimpleCache may use a folder, so it is made once per cache folder.
    @Synchronized
    fun getCache(context: Context): SimpleCache {
        val dir = File(context.cacheDir, "media")
        if (cache == null || cacheDir != dir) {
            cache = SimpleCache(dir, LeastRecentlyUsedCacheEvictor(CACHE_SIZE), StandaloneDatabaseProvider(context))
            cacheDir = dir
        }
        return cache!!
    }

    fun getCacheDataSourceFactory(context: Context, userAgent: String): DataSource.Factory {
        val httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setAllowCrossProtocolRedirects(true)
        return CacheDataSource.Factory()
            .setCache(getCache(context))
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context, httpFactory))
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
}
