/*
 * Backs a movie detail screen: it loads detail, watch history, suggestions and pages of episodes
 * through movieRepository, and publishes each result on its own MutableLiveData for the screen to
 * observe. To play an episode, it resolves that episode's servers. A fresh list in episodeCaches
 * is reused; otherwise the URL_TOKEN entry is fetched, either directly or, in sourceMode 3, as
 * encrypted JSON that is then decrypted, and the parsed rows are merged with the episode's other
 * servers. The same resolution runs for the following episode through separate state
 * (nextServerId, nextServerData, nextFetchInFlight), so the two lookups do not overwrite each
 * other. Comments, likes, reports, favorites and follows call the repository, and follows also
 * write FollowData locally and change Firebase topic subscriptions.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.evveria.base.api.model.CountryRestrictionData
import com.evveria.base.api.model.Data
import com.evveria.base.api.model.EpisodeDataDecryptRequest
import com.evveria.base.api.model.Error
import com.evveria.base.api.model.FavoriteRequest
import com.evveria.base.api.model.GetCommentResponse
import com.evveria.base.api.model.LikeCommentRequest
import com.evveria.base.api.model.ListEpisodeData
import com.evveria.base.api.model.MovieData
import com.evveria.base.api.model.MovieDetailData
import com.evveria.base.api.model.MovieHistoryDetailData
import com.evveria.base.api.model.MovieHistoryRequest
import com.evveria.base.api.model.PostCommentResponse
import com.evveria.base.api.model.ReportCommentRequest
import com.evveria.base.api.model.Server
import com.evveria.base.api.model.ServerData
import com.evveria.base.api.model.ServerStreamConfig
import com.evveria.base.api.model.SuccessResponse
import com.evveria.base.api.model.UrlTokenData
import com.evveria.base.api.model.UserGetCoinBonusRequest
import com.evveria.base.datahandling.ResultObserver
import com.evveria.base.datahandling.TokenServerResultObserver
import com.google.firebase.messaging.FirebaseMessaging
import org.json.JSONObject
import java.util.Locale

class MovieDetailViewModel(
    val movieRepository: MovieRepository,
    val database: LocalRepository,
    val appPreferences: AppPreferences
) : BaseViewModel() {

    val movieDetailLiveData = MutableLiveData<MovieDetailData>()
    val episodeListLiveData = MutableLiveData<ListEpisodeData>()
    val serverListLiveData = MutableLiveData<List<ServerData>>()
    val detailErrorLiveData = MutableLiveData<Error>()
    val episodeListErrorLiveData = MutableLiveData<Error>()
    /**
     * Set only by ListEpisodeServerObserver, so it holds the page loaded by fetchNextEpisodePage,
     * not the one published on episodeListLiveData.
     */
    var listEpisodeData: ListEpisodeData? = null
    /**
     * First episode of the page loaded by fetchNextEpisodePage; that episode's servers are also
     * prepared through processNextServers.
     */
    var firstServer: Server? = null
    var currentServer: Server? = null
    /**
     * Episode whose servers are being resolved. UrlTokenDataObserver uses it as the cache key, so
     * it is assigned before the fetch starts.
     */
    var currentEpisodeId: Int? = null
    /**
     * The current episode's full server list, stored before a URL_TOKEN fetch so the observers can
     * append its other entries to the parsed rows, or post only those entries when the fetch
     * fails.
     */
    var allServers: List<ServerData> = ArrayList()
    /**
     * Episodes requested per page, both by MovieHistoryObserver and by fetchNextEpisodePage.
     */
    val pageLimit = 50
    var pageIndex = 0
    val historyLiveData = MutableLiveData<MovieHistoryDetailData>()
    val movieLiveData = MutableLiveData<MovieData>()
    val cacheLiveData = MutableLiveData<EpisodeServerCache?>()
    /**
     * 7200000 ms, which is two hours. A cache entry older than this is removed on lookup and its
     * servers are fetched again.
     */
    var cacheDurationMillis = 7200000L
    /**
     * Server chosen for the next episode. processNextServers clears it when a fetch starts; a
     * cache hit or NextUrlTokenDataObserver sets it.
     */
    var selectedServerData: ServerData? = null
    var serverList: List<ServerData>? = null
    var countryRestriction: CountryRestrictionData? = null
    /**
     * Visible URL_TOKEN rows for the next episode, filled from the cache or by
     * NextUrlTokenDataObserver.
     */
    var sortedServers: List<ServerData> = ArrayList()
    /**
     * Looked up by movieId plus episodeId. Lookups here remove stale entries; new entries are only
     * posted on cacheLiveData, not added to this list.
     */
    var episodeCaches = mutableListOf<EpisodeServerCache>()
    /**
     * The value 3 selects the encrypted flow (fetchServerDataByUrlTokenFlow2 followed by
     * decryptEpisodeData); any other value fetches the token URL directly.
     */
    var sourceMode: Int = 1
    /**
     * Allows one retry through currentServerData.animeUrl. It is set when the retry starts and
     * cleared on success or when the retry also fails.
     */
    var urlRetryInFlight = false
    /**
     * Same one-retry guard as urlRetryInFlight, but for the next-episode fetch, which retries
     * through nextServerData.animeUrl.
     */
    var nextFetchInFlight = false
    var nextServerId: Int? = null
    var nextServerData: ServerData? = null
    /**
     * Null means no local follow record is known. PostCommentObserver and setFollowing read it to
     * decide between adding and updating a record.
     */
    var followData: FollowData? = null

    // Comments and likes
    var commentsLiveData = MutableLiveData<GetCommentResponse>()
    var postCommentLiveData = MutableLiveData<PostCommentResponse>()
    var commentsErrorLiveData = MutableLiveData<Error>()
    var postCommentErrorLiveData = MutableLiveData<Error>()
    /**
     * Starts false and tracks the follow state: GetFollowDataByIdObserver, AddFollowDataObserver
     * and setFollowing write it, setFavorite does not.
     */
    var favoriteLiveData = MutableLiveData<Boolean>(false)

    /**
     * Filled by fetchServerStreamConfig and read when parsing token results to hide sources by
     * label. It is requested together with the server data, so parsing uses whatever value has
     * arrived by then; while it is null, no source is hidden.
     */
    var streamConfig: ServerStreamConfig? = null

    // HLS playlists are offered as multi quality, everything else as MP4
    private fun buildStreamLabel(label: String?, file: String?): String {
        // Examples: file "a.m3u8" gives "Multi Quality Streaming"; label "720p" with file "a.mp4"
        // gives "720p MP4 Streaming"; a null label gives " MP4 Streaming" with a leading space.
        return if (file?.contains(".m3u8") == true) "Multi Quality Streaming" else "${label ?: ""} MP4 Streaming"
    }

    /**
     * Publishes the detail, then looks up the local follow record for the same id; the movie id
     * gates caching, comments and favorites elsewhere in this class.
     */
    inner class MovieDetailObserver: ResultObserver<Any>() {
        override fun onSuccess(result: Any) {
            result as MovieDetailData
            movieDetailLiveData.postValue(result)
            // A missing id becomes -1, so the lookup runs with that id instead of being skipped.
            val favMovId: Int = result.id?.toInt() ?: -1
            disposables.add(
                database.getFollowDataById(favMovId)
                    .subscribeWith(GetFollowDataByIdObserver())
            )
        }
        override fun onError(err: Error) {
            detailErrorLiveData.postValue(err)
        }
    }

    /**
     * Publishes the history and then loads the first page of episodes; for series, the starting
     * offset is taken from the episode the user was watching.
     */
    inner class MovieHistoryObserver: ResultObserver<Any>() {
        override fun onSuccess(result: Any) {
            result as MovieHistoryDetailData
            historyLiveData.postValue(result)
            // Compared ignoring case, so "movie" and "MOVIE" also count as a movie and load from
            // the start.
            val isMovie: Boolean = result.movieType.equals("Movie", ignoreCase = true)
            //Load setelah detail movie/history berhasil didapat
            if (isMovie) {
                // A null startPosition loads from the beginning; a missing movieId is sent as -1.
                fetchListEpisode(result.movieId ?: -1,pageLimit,1, startPosition = null)
            } else {
                val historyData = result.historyData
                if (historyData != null) {
                    val currentEp = historyData.currentEpisode ?: 0
                    val totalEp = historyData.totalEpisode ?: 0
                    // Missing counts are treated as 0 before ViewUtils.calculateEpisodeRange is
                    // asked for the block; only its start is used as the offset.
                    val offset = ViewUtils.calculateEpisodeRange(totalEp, currentEp).start
                    fetchListEpisode(result.movieId ?: -1,pageLimit,1, offset)
                } else {
                    fetchListEpisode(result.movieId ?: -1,pageLimit,1, null)
                }
            }
        }
        /**
         * When history fails, no episode page is requested from here.
         */
        override fun onError(err: Error) {}
    }

    inner class MovieDataObserver: ResultObserver<Any>() {
        override fun onSuccess(result: Any) {
            result as MovieData
            movieLiveData.postValue(result)
        }
        override fun onError(error: Error) {}
    }

    /**
     * The result goes to UrlTokenDataObserver, which updates the current episode's server list,
     * not the next episode's.
     */
    fun fetchUrlTokenData(url: String) {
        disposables.add(
            movieRepository.fetchServerDataByUrlToken(url)
                .subscribeWith(UrlTokenDataObserver())
        )
    }

    fun fetchListEpisode(animeId: Int, limit: Int, page: Int, startPosition: Int?) {
        disposables.add(
            movieRepository.fetchListEpisode(animeId, limit, page, startPosition)
                .subscribeWith(ListEpisodeDataObserver())
        )
    }

    fun fetchServerStreamConfig() {
        disposables.add(
            movieRepository.fetchServerStreamConfig()
                .subscribeWith(ServerStreamConfigObserver())
        )
    }

    /**
     * Stores the config for the label matching in the token observers; a failure leaves the
     * previous value in place.
     */
    inner class ServerStreamConfigObserver : ResultObserver<Any>() {
        override fun onSuccess(result: Any) {
            result as ServerStreamConfig
            streamConfig = result
        }

        override fun onError(error: Error) {}
    }

    /**
     * Uses setValue rather than postValue; LiveData accepts setValue only on the main thread, so
     * results must be delivered there.
     */
    inner class ListEpisodeDataObserver: ResultObserver<Any>(){
        override fun onSuccess(result: Any) {
            result as ListEpisodeData
            episodeListLiveData.value = result
        }
        override fun onError(error: Error) {
            episodeListErrorLiveData.value = error
        }
    }

    /**
     * Parses a token response into ServerData rows. source rows get 1 as the last constructor
     * argument and sourceBk rows get 0. The rows are also posted as a cache entry and published
     * together with the episode's other servers.
     */
    inner class UrlTokenDataObserver: TokenServerResultObserver<Any>() {
        override fun onSuccess(response: Any) {
            response as UrlTokenData
            urlRetryInFlight = false
            val serverList: MutableList<ServerData> = mutableListOf()
            // Entries without a file are dropped. Labels are compared in lowercase, with a null
            // config label treated as "1" and a null source label as "", so config "HD" matches
            // source "hd".
            response.source?.let{ sourceList ->
                serverList.addAll(sourceList.filter { urlsource: Data -> urlsource.file != null }.map { urlsource: Data ->
                    val streamingSource = streamConfig?.source?.firstOrNull { config ->
                        (config.label ?: "1").lowercase(Locale.getDefault()) ==
                            urlsource.label.orEmpty().lowercase(Locale.getDefault())
                    }
                    // Restriction is looked up by the same label in countryRestriction.server;
                    // when there is no match or no data, the row is unrestricted.
                    val restrictionConfig = countryRestriction?.server?.firstOrNull { restriction ->
                        (restriction.label ?: "1").lowercase(Locale.getDefault()) ==
                            urlsource.label.orEmpty().lowercase(Locale.getDefault())
                    }
                    ServerData(
                        buildStreamLabel(urlsource.label, urlsource.file),
                        MovieDetailData.Companion.ServerType.URL_TOKEN.type,
                        urlsource.file ?: "",
                        null,
                        "",
                        streamingSource?.isHide ?: false,
                        restrictionConfig?.isRestriction ?: false,
                        1
                    )
                })
            }

            // sourceBk rows are matched against streamConfig.sourceBk for hiding, but against the
            // same countryRestriction.server list for restriction.
            response.sourceBk?.let { sourceBkList ->
                serverList.addAll(sourceBkList.filter { urlsourceBk: Data -> urlsourceBk.file != null }.map { urlsourceBk: Data ->
                    val streamingSource = streamConfig?.sourceBk?.firstOrNull { config ->
                        (config.label ?: "1").lowercase(Locale.getDefault()) ==
                            urlsourceBk.label.orEmpty().lowercase(Locale.getDefault())
                    }
                    val restrictionConfig = countryRestriction?.server?.firstOrNull { restriction ->
                        (restriction.label ?: "1").lowercase(Locale.getDefault()) ==
                            urlsourceBk.label.orEmpty().lowercase(Locale.getDefault())
                    }
                    ServerData(
                        buildStreamLabel(urlsourceBk.label, urlsourceBk.file),
                        MovieDetailData.Companion.ServerType.URL_TOKEN.type,
                        urlsourceBk.file ?: "",
                        null,
                        "",
                        streamingSource?.isHide ?: false,
                        restrictionConfig?.isRestriction ?: false,
                        0
                    )
                })
            }
            // Despite the name, this keeps the entries of allServers whose type is not URL_TOKEN.
            // They are appended after the parsed rows.
            val urlTokenServers = allServers.filter { server ->
                MovieDetailData.Companion.ServerType.URL_TOKEN.type.lowercase(Locale.getDefault()) !=
                    server.typeServer?.lowercase(Locale.getDefault())
            }

            // Hidden rows are dropped before sorting and caching, so neither the cache nor the
            // screen sees them.
            val filterServerList = serverList.filter{!it.isHide}
            val sortedServerList = filterServerList.toMutableList().sortedWith(MultiQualityFirstComparator()).toMutableList()
            // A cache entry is posted only when the movie detail is loaded and currentEpisodeId is
            // set. toList snapshots the rows before the other servers are appended, so the cache
            // holds only parsed rows.
            movieDetailLiveData.value?.id?.toInt()?.let { movieId ->
                currentEpisodeId?.let { episodeId ->
                    cacheLiveData.postValue(
                        EpisodeServerCache(
                            movieId,
                            episodeId,
                            System.currentTimeMillis(),
                            sortedServerList.toList()
                        )
                    )
                }
            }
            sortedServerList.addAll(urlTokenServers)
            // The first entry is always offered as unrestricted. toList copied the list but not
            // its elements, so this also changes the first row held by the posted cache entry.
            sortedServerList.firstOrNull()?.isRestriction = false
            serverListLiveData.postValue(sortedServerList)
        }
        /**
         * The first failure retries with currentServerData.animeUrl. A failure while that retry is
         * running, or the lack of a fallback URL, publishes only the non-URL_TOKEN servers.
         */
        override fun onError(error: Error) {
            val fallbackUrl = currentServerData?.animeUrl
            if (!fallbackUrl.isNullOrBlank() && !urlRetryInFlight) {
                urlRetryInFlight = true
                fetchUrlTokenData(fallbackUrl)
                return
            }
            urlRetryInFlight = false
            val urlTokenServers = allServers.filter { server ->
                MovieDetailData.Companion.ServerType.URL_TOKEN.type.lowercase(Locale.getDefault()) !=
                    server.typeServer?.lowercase(Locale.getDefault())
            }
            serverListLiveData.postValue(urlTokenServers.toMutableList())
        }
    }

    /**
     * URL_TOKEN entry of the episode being resolved. Its animeUrl is the retry URL, and its
     * originData goes into the decrypt request.
     */
    var currentServerData: ServerData? = null

    /**
     * Resolves the servers for episodeServer and publishes them on serverListLiveData, either at
     * once from a fresh cache entry or asynchronously through the token observers.
     */
    fun loadEpisodeServers(
        episodeCaches: MutableList<EpisodeServerCache>,
        episodeServer: Server,
        serverList: List<ServerData>,
        sourceMode: Int
    ) {
        // The cache is keyed by movie and episode id; if either is missing, the cache is skipped
        // entirely.
        val movieId = movieDetailLiveData.value?.id?.toInt()
        val episodeId = episodeServer.id?.toInt()
        if (movieId != null && episodeId != null) {
            val cachedEpisodeServer = episodeCaches.firstOrNull {
                it.movieId == movieId && it.episodeId == episodeId
            }
            if (cachedEpisodeServer != null) {
                // Example: an entry created one hour ago gives 3600000 < 7200000 and is reused; at
                // three hours it is removed and fetched again. Entries with empty lists are
                // removed as well.
                if (System.currentTimeMillis() - cachedEpisodeServer.createdAt < cacheDurationMillis &&
                    cachedEpisodeServer.serverData.isNotEmpty()
                ) {
                    // On a cache hit, the non-URL_TOKEN entries of the passed serverList are
                    // appended after the cached rows.
                    val urlTokenServers = serverList.filter { server ->
                        MovieDetailData.Companion.ServerType.URL_TOKEN.type.lowercase(Locale.getDefault()) !=
                            server.typeServer?.lowercase(Locale.getDefault())
                    }
                    val cachedServerList = mutableListOf<ServerData>()
                    cachedServerList.addAll(cachedEpisodeServer.serverData)
                    cachedServerList.addAll(urlTokenServers)
                    cachedServerList.firstOrNull()?.isRestriction = false

                    serverListLiveData.postValue(cachedServerList)
                    return
                }
                // Removes the entry from the list passed in; through setPlayerData, that list is
                // this ViewModel's episodeCaches.
                episodeCaches.remove(cachedEpisodeServer)
            }
        }
        // Both branches request the stream config, record the episode and clear currentServerData
        // before any asynchronous result can arrive.
        if (sourceMode == 3) {
            fetchServerStreamConfig()
            currentEpisodeId = episodeServer.id?.toInt()
            currentServerData = null
            val urlTokenItem = serverList.firstOrNull {
                it.typeServer.equals(MovieDetailData.Companion.ServerType.URL_TOKEN.type, ignoreCase = true)
            }
            // When there is no URL_TOKEN entry or its url is blank, no request is made and the
            // whole list is posted, sorted with IframeFirstComparator.
            var originData = urlTokenItem?.url ?: ""
            if (originData.isBlank()) {
                val fallbackServers = serverList.sortedWith(IframeFirstComparator<ServerData>())
                serverListLiveData.postValue(fallbackServers.toMutableList())
                return
            }
            // These two are assigned before subscribing, because the observers read them for
            // retries, decryption and merging.
            currentServerData = urlTokenItem
            allServers = serverList
            // The encrypted JSON goes to EpisodeEncryptDataObserver, which decrypts it and hands
            // the result to UrlTokenDataObserver.
            disposables.add(
                movieRepository.fetchServerDataByUrlTokenFlow2(originData)
                    .subscribeWith(EpisodeEncryptDataObserver())
            )
        } else {
            fetchServerStreamConfig()
            currentEpisodeId = episodeServer.id?.toInt()
            currentServerData = null
            val urlTokenItem = serverList.firstOrNull {
                it.typeServer.equals(MovieDetailData.Companion.ServerType.URL_TOKEN.type, ignoreCase = true)
            }
            val animeUrl = urlTokenItem?.url ?: ""
            if (animeUrl.isBlank()) {
                // The direct branch sorts its fallback with ServerTokenOrderComparator instead of
                // IframeFirstComparator.
                val fallbackServers = serverList.sortedWith(ServerTokenOrderComparator())
                serverListLiveData.postValue(fallbackServers.toMutableList())
                return
            }
            currentServerData = urlTokenItem
            allServers = serverList
            fetchUrlTokenData(animeUrl)
        }
    }

    /**
     * Prepares the next episode without publishing anything: results land in sortedServers and
     * selectedServerData, and only the cache entry is posted.
     */
    fun processNextServers(
        episodeCaches: MutableList<EpisodeServerCache>,
        episodeServer: Server?,
        serverList: List<ServerData>
    ) {
        val movieId = movieDetailLiveData.value?.id?.toInt()
        val episodeId = episodeServer?.id?.toInt()
        if (movieId != null && episodeId != null) {
            val cachedEpisodeServer = episodeCaches.firstOrNull {
                it.movieId == movieId && it.episodeId == episodeId
            }
            if (cachedEpisodeServer != null) {
                if (System.currentTimeMillis() - cachedEpisodeServer.createdAt < cacheDurationMillis &&
                    cachedEpisodeServer.serverData.isNotEmpty()
                ) {
                    // On a cache hit, the cached first row is marked unrestricted in place and
                    // chosen as the selected server.
                    cachedEpisodeServer.serverData[0].isRestriction = false
                    sortedServers = cachedEpisodeServer.serverData
                    selectedServerData = cachedEpisodeServer.serverData[0]
                    return
                }
                episodeCaches.remove(cachedEpisodeServer)
            }
        }
        // Reads the sourceMode field, whereas loadEpisodeServers takes the mode as a parameter.
        if (sourceMode == 3) {
            // With an empty list, nothing changes, and the earlier next-episode state remains.
            if (serverList.isNotEmpty()) {
                nextServerId = episodeServer?.id?.toInt()
                nextServerData = null
                val urlTokenItem = serverList.firstOrNull {
                    it.typeServer.equals(MovieDetailData.Companion.ServerType.URL_TOKEN.type, ignoreCase = true)
                }
                val originData = urlTokenItem?.url ?: ""
                // A blank url returns after nextServerData was cleared but before
                // selectedServerData is cleared, so the previous selection remains.
                if (originData.isBlank()) {
                    return
                }
                selectedServerData = null
                nextServerData = urlTokenItem

                nextServerData?.url?.let { url ->
                    disposables.add(
                        movieRepository.fetchServerDataByUrlTokenFlow2(url)
                            .subscribeWith(NextEpisodeEncryptDataObserver())
                    )
                }
            }
        } else {
            if (serverList.isNotEmpty()) {
                nextServerId = episodeServer?.id?.toInt()
                nextServerData = null
                val urlTokenItem = serverList.firstOrNull {
                    it.typeServer.equals(MovieDetailData.Companion.ServerType.URL_TOKEN.type, ignoreCase = true)
                }
                val animeUrl = urlTokenItem?.url ?: ""
                if (animeUrl.isBlank()) {
                    return
                }
                selectedServerData = null
                nextServerData = urlTokenItem
                nextServerData?.url?.let { url ->
                    fetchNextUrlTokenData(url)
                }
            }
        }
    }

    /**
     * Parses a token response for the next episode like UrlTokenDataObserver does, but keeps
     * source (hd) and sourceBk (sd) rows apart so that the best of each can be picked.
     */
    inner class NextUrlTokenDataObserver: TokenServerResultObserver<Any>() {
        override fun onSuccess(response: Any) {
            response as UrlTokenData
            nextFetchInFlight = false
            // This local list shadows the allServers field, which is not touched here; it collects
            // at most one candidate per group.
            val allServers: MutableList<ServerData> = mutableListOf()
            val sdUrlTokenData: MutableList<ServerData> = mutableListOf()
            val hdUrlTokenData: MutableList<ServerData> = mutableListOf()

            response.source?.let{ sourceList ->
                hdUrlTokenData.addAll(sourceList.filter { urlsource: Data -> urlsource.file != null }.map { urlsource: Data ->
                    val streamingSource = streamConfig?.source?.firstOrNull { config ->
                        (config.label ?: "1").lowercase(Locale.getDefault()) ==
                            urlsource.label.orEmpty().lowercase(Locale.getDefault())
                    }
                    val restrictionConfig = countryRestriction?.server?.firstOrNull { restriction ->
                        (restriction.label ?: "1").lowercase(Locale.getDefault()) ==
                            urlsource.label.orEmpty().lowercase(Locale.getDefault())
                    }
                    ServerData(
                        buildStreamLabel(urlsource.label, urlsource.file),
                        MovieDetailData.Companion.ServerType.URL_TOKEN.type,
                        urlsource.file ?: "",
                        null,
                        "",
                        streamingSource?.isHide ?: false,
                        restrictionConfig?.isRestriction ?: false,
                        1
                    )
                })
            }

            response.sourceBk?.let { sourceBkList ->
                sdUrlTokenData.addAll(sourceBkList.filter { urlsourceBk: Data -> urlsourceBk.file != null }.map { urlsourceBk: Data ->
                    val streamingSource = streamConfig?.sourceBk?.firstOrNull { config ->
                        (config.label ?: "1").lowercase(Locale.getDefault()) ==
                            urlsourceBk.label.orEmpty().lowercase(Locale.getDefault())
                    }
                    val restrictionConfig = countryRestriction?.server?.firstOrNull { restriction ->
                        (restriction.label ?: "1").lowercase(Locale.getDefault()) ==
                            urlsourceBk.label.orEmpty().lowercase(Locale.getDefault())
                    }
                    ServerData(
                        buildStreamLabel(urlsourceBk.label, urlsourceBk.file),
                        MovieDetailData.Companion.ServerType.URL_TOKEN.type,
                        urlsourceBk.file ?: "",
                        null,
                        "",
                        streamingSource?.isHide ?: false,
                        restrictionConfig?.isRestriction ?: false,
                        0
                    )
                })
            }
            //Check if source has active server
            val hasUrlTokenActiveServers = hdUrlTokenData.any { !it.isHide }
            val hasSDUrlTokenActiveServers = sdUrlTokenData.any { !it.isHide }
            // Indexing [0] cannot fail, because any() has already confirmed that a visible row
            // exists in that group.
            if (hasUrlTokenActiveServers) {
                allServers.add(hdUrlTokenData.filter { server: ServerData ->
                    !server.isHide }.sortedWith(ServerDataComparator(0))[0])
            }
            if (hasSDUrlTokenActiveServers) {
                allServers.add(sdUrlTokenData.filter { server: ServerData ->
                    !server.isHide }.sortedWith(ServerDataComparator(1))[0])
            }
            // Visible hd rows come first, then visible sd rows, before sorting with
            // ServerDataComparator(2).
            val sortedUrlTokenData = mutableListOf<ServerData>()
            sortedUrlTokenData.addAll(hdUrlTokenData.filter { !it.isHide })
            sortedUrlTokenData.addAll(sdUrlTokenData.filter { !it.isHide })
            sortedServers = sortedUrlTokenData.sortedWith(ServerDataComparator(2)).toMutableList()

            // The cache entry holds sortedServers itself and is keyed on nextServerId, not
            // currentEpisodeId.
            if (sortedServers.isNotEmpty()) {
                sortedServers[0].isRestriction = false
                movieDetailLiveData.value?.id?.toInt()?.let { movieId ->
                    nextServerId?.let { episodeId ->
                        cacheLiveData.postValue(
                            EpisodeServerCache(
                                movieId,
                                episodeId,
                                System.currentTimeMillis(),
                                sortedServers
                            )
                        )
                    }
                }
            }
            // The selection comes from the at most two candidates. When every row is hidden,
            // selectedServerData stays null, as processNextServers left it.
            val firstServer = allServers.sortedWith(ServerDataComparator(3)).firstOrNull()
            firstServer?.let { selectedServerData = it }
        }
        /**
         * Retries once with nextServerData.animeUrl; after that, nothing is published and
         * selectedServerData stays null.
         */
        override fun onError(error: Error) {
            val fallbackUrl = nextServerData?.animeUrl
            if (!fallbackUrl.isNullOrBlank() && !nextFetchInFlight) {
                nextFetchInFlight = true
                fetchNextUrlTokenData(fallbackUrl)
                return
            }
            nextFetchInFlight = false
        }
    }

    /**
     * Direct fetch for the next episode; both first attempts and retries go through
     * NextUrlTokenDataObserver.
     */
    fun fetchNextUrlTokenData(url: String) {
        disposables.add(
            movieRepository.fetchServerDataByUrlToken(url)
                .subscribeWith(NextUrlTokenDataObserver())
        )
    }

    /**
     * Sends the encrypted JSON text together with currentServerData.originData (or "" when there
     * is none) to decryptEpisodeData; UrlTokenDataObserver parses the decrypted result.
     */
    inner class EpisodeEncryptDataObserver: ResultObserver<Any>() {
        override fun onSuccess(response: Any) {
            response as JSONObject
            val eData = response.toString()
            val request = EpisodeDataDecryptRequest(
                eData,
                currentServerData?.originData ?: ""
            )
            disposables.add(
                movieRepository.decryptEpisodeData(request)
                    .subscribeWith(UrlTokenDataObserver())
            )
        }
        override fun onError(error: Error) {
            // A failed encrypted fetch falls back to a direct fetch of animeUrl, which is then
            // parsed by UrlTokenDataObserver.
            val fallbackUrl = currentServerData?.animeUrl
            if (!fallbackUrl.isNullOrBlank() && !urlRetryInFlight) {
                urlRetryInFlight = true
                fetchUrlTokenData(fallbackUrl)
                return
            }
            urlRetryInFlight = false
            val nonUrlTokenServers = allServers.filter { server ->
                MovieDetailData.Companion.ServerType.URL_TOKEN.type.lowercase(Locale.getDefault()) !=
                    server.typeServer?.lowercase(Locale.getDefault())
            }
            serverListLiveData.postValue(nonUrlTokenServers.toMutableList())
        }
    }

    /**
     * Next-episode counterpart of EpisodeEncryptDataObserver, keyed on nextServerData and
     * reporting to NextUrlTokenDataObserver.
     */
    inner class NextEpisodeEncryptDataObserver: ResultObserver<Any>() {
        override fun onSuccess(response: Any) {
            response as JSONObject
            val eData = response.toString()
            val request = EpisodeDataDecryptRequest(
                eData,
                nextServerData?.originData ?: ""
            )
            disposables.add(
                movieRepository.decryptEpisodeData(request)
                    .subscribeWith(NextUrlTokenDataObserver())
            )
        }
        override fun onError(error: Error) {
            val fallbackUrl = nextServerData?.animeUrl
            if (!fallbackUrl.isNullOrBlank() && !nextFetchInFlight) {
                nextFetchInFlight = true
                fetchNextUrlTokenData(fallbackUrl)
                return
            }
            nextFetchInFlight = false
        }
    }

    /**
     * Keeps the page and prepares the servers of its first episode. An empty page, or a first
     * episode without serverData, leaves the next-episode state unchanged.
     */
    inner class ListEpisodeServerObserver : ResultObserver<Any>() {
        override fun onSuccess(result: Any) {
            result as ListEpisodeData
            listEpisodeData = result
            if (!result.data.isNullOrEmpty()) {
                val server: Server = result.data!![0]
                firstServer = server
                server.serverData?.let { serverList ->
                    processNextServers(episodeCaches, server, serverList)
                }
            }
        }
        override fun onError(error: Error) {}
    }

    inner class FetchCommentsObserver: ResultObserver<Any>() {
        override fun onSuccess(result: Any) {
            result as GetCommentResponse
            commentsLiveData.postValue(result)
        }
        override fun onError(error: Error) {
            commentsErrorLiveData.postValue(error)
        }
    }

    /**
     * After a successful post, it follows the movie automatically when no follow record is known:
     * it adds a FollowData record and subscribes to the follow topic.
     */
    inner class PostCommentObserver: ResultObserver<Any>() {
        override fun onSuccess(result: Any) {
            result as PostCommentResponse
            postCommentLiveData.postValue(result)
            if (followData == null) {
                val movieId = movieDetailLiveData.value?.id?.toInt()
                if (movieId != null) {
                    val followData = FollowData(movieId, true)
                    // followData is set before the database write finishes, so a second post made
                    // meanwhile does not add the record again.
                    this@MovieDetailViewModel.followData = followData
                    disposables.add(
                        database.addFollowData(followData)
                            .subscribeWith(AddFollowDataObserver())
                    )
                    // Same topic name that setFollowing subscribes to and unsubscribes from.
                    FirebaseMessaging.getInstance().subscribeToTopic("movie-follow-${movieId}")
                }
            }
        }

        override fun onError(error: Error) {
            postCommentErrorLiveData.postValue(error)
        }
    }

    /**
     * The result is only cast; neither success nor failure changes any state.
     */
    inner class ReportCommentObserver: ResultObserver<Any>() {
        override fun onSuccess(result: Any) {
            result as SuccessResponse
        }
        override fun onError(error: Error) {}
    }

    inner class LikeCommentObserver: ResultObserver<Any>() {
        override fun onSuccess(result: Any) {
            result as SuccessResponse
        }
        override fun onError(error: Error) {}
    }

    inner class MovieFavoriteObserver: ResultObserver<Any>() {
        override fun onSuccess(result: Any) {
            result as SuccessResponse
        }
        override fun onError(error: Error) {}
    }

    /**
     * The result may be null when there is no record. followData is replaced either way, but
     * favoriteLiveData changes only when a record exists.
     */
    inner class GetFollowDataByIdObserver: ResultObserver<Any>() {
        override fun onSuccess(result: Any) {
            result as FollowData?
            followData = result
            if (result != null) {
                val isFavorite = result.isFollowing
                favoriteLiveData.postValue(isFavorite)
            }
        }
        override fun onError(error: Error) {}
    }

    inner class AddFollowDataObserver: ResultObserver<Any>() {
        override fun onSuccess(result: Any) {
            result as Boolean
            // Posts true whatever Boolean the insert returns.
            favoriteLiveData.postValue(true)
        }
        override fun onError(error: Error) {}
    }

    /**
     * Also receives the update issued by setFollowing; the result is ignored.
     */
    inner class RemoveFollowDataObserver: ResultObserver<Any>() {
        override fun onSuccess(result: Any) {
            result as Boolean
        }
        override fun onError(error: Error) {}
    }

    inner class SuccessResponseObserver: ResultObserver<Any>() {
        override fun onSuccess(result: Any) {
            result as SuccessResponse
        }
        override fun onError(error: Error) {}
    }

    inner class SuccessAckObserver: ResultObserver<Any>() {
        override fun onSuccess(result: Any) {
            result as SuccessResponse
        }
        override fun onError(error: Error) {}
    }

    /**
     * Does nothing until the movie detail has loaded, because the movie id comes from it.
     */
    fun fetchComments(userId: Int, page: Int, limit: Int) {
        movieDetailLiveData.value?.id?.toInt()?.let { movieId ->
            disposables.add(
                movieRepository.fetchMovieComments(movieId, userId, page, limit)
                    .subscribeWith(FetchCommentsObserver())
            )
        }
    }

    fun postLikeComment(commentId: Long, likeRequest: LikeCommentRequest) {
        disposables.add(
            movieRepository.postLikeComment(commentId, likeRequest)
                .subscribeWith(LikeCommentObserver())
        )
    }

    /**
     * Subscribes to the "movie-<id>" and "category-<category>" topics when favoriting. Unfavoring
     * unsubscribes only the movie topic, so category subscriptions stay.
     */
    fun setFavorite(isFavorite: Boolean, playListId: Int?) {
        if (isFavorite) {
            movieDetailLiveData.value?.id?.toInt()?.let {
                FirebaseMessaging.getInstance().subscribeToTopic("movie-$it")
            }

            //Subscribe juga ke genre categori nya
            movieDetailLiveData.value?.categories?.forEach {
                if (it != null) {
                    FirebaseMessaging.getInstance().subscribeToTopic("category-$it")
                }
            }

        } else {
            movieDetailLiveData.value?.id?.toInt()?.let {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("movie-$it")
            }
        }
        // Mutates the loaded detail in place without posting it again, so observers of
        // movieDetailLiveData are not notified.
        movieDetailLiveData.value?.isFavorite = isFavorite
        movieDetailLiveData.value?.id?.toInt()?.let {
            disposables.add(
                movieRepository.postMovieFavorite(it, FavoriteRequest(isFavorite, playListId))
                    .subscribeWith(MovieFavoriteObserver())
            )
        }
    }

    // Screen state and the episode being played
    val loadState = MutableLiveData<Boolean>()
    val isProcessing = MutableLiveData<Boolean>(false)
    val skipBannerImage = MutableLiveData<Boolean>(false)
    val currentMovie: MovieDetailData? get() = movieDetailLiveData.value
    /**
     * Set by playEpisode; not read within this class.
     */
    var currentSeason: Int? = null
    /**
     * Set by setPlayerData to the episode, or to the server when no episode is given.
     */
    var currentEpisode: Server? = null
    var selectedEpisode: Server? = null

    /**
     * Read directly from appPreferences each time it is called.
     */
    fun getUserId(): Int = appPreferences.userId

    /**
     * On success, MovieDetailObserver also loads the local follow record for this movie.
     */
    fun fetchMovieDetail(movieId: Int) {
        disposables.add(
            movieRepository.fetchMovieDetail(movieId)
                .subscribeWith(MovieDetailObserver())
        )
    }

    /** The history picks the block of episodes to load first (MovieHistoryObserver). */
    fun fetchMovieHistory(movieId: Int) {
        disposables.add(
            movieRepository.fetchMovieHistory(movieId)
                .subscribeWith(MovieHistoryObserver())
        )
    }

    fun fetchSuggestedMovies(movieId: Int) {
        disposables.add(
            movieRepository.fetchSuggestedMovies(movieId)
                .subscribeWith(MovieDataObserver())
        )
    }

    /** Loads the block after the one shown; its first episode becomes firstServer. */
    fun fetchNextEpisodePage(movieId: Int, startPosition: Int) {
        // Always requests page 1; startPosition alone chooses the block, and
        // ListEpisodeServerObserver handles the result instead of episodeListLiveData.
        disposables.add(
            movieRepository.fetchListEpisode(movieId, pageLimit, 1, startPosition)
                .subscribeWith(ListEpisodeServerObserver())
        )
    }

    /**
     * Plays an episode picked from the list: its servers arrive on serverListLiveData, while the
     * following episode's servers are prepared.
     */
    fun playEpisode(movie: MovieDetailData?, episode: Server, episodes: List<Server>, season: Int?) {
        currentSeason = season
        setPlayerData(movie, episode, episode.serverData ?: emptyList(), episode)
        // indexOf compares with equals. An episode missing from the list gives -1, so the first
        // episode is prepared as the next one; the last episode gives null, and nothing is
        // prepared.
        val next = episodes.getOrNull(episodes.indexOf(episode) + 1)
        next?.serverData?.let { processNextServers(episodeCaches, next, it) }
    }

    fun setPlayerData(movie: MovieDetailData?, server: Server, serverList: List<ServerData>, episode: Server?) {
        currentEpisode = episode ?: server
        // Uses the sourceMode field and the ViewModel's episodeCaches, so a stale entry found here
        // is removed from that shared list.
        loadEpisodeServers(episodeCaches, server, serverList, sourceMode)
    }

    /**
     * The response is ignored; a failure is not reported.
     */
    fun postMovieHistory(movieId: Int, request: MovieHistoryRequest) {
        disposables.add(
            movieRepository.postMovieHistory(movieId, request)
                .subscribeWith(SuccessResponseObserver())
        )
    }

    /** Follows or unfollows the movie: its record in the local database and the topic movie-follow-<id>. */
    fun setFollowing(isFollowing: Boolean) {
        // Returns before touching topics or records when no movie detail has loaded.
        val movieId = movieDetailLiveData.value?.id ?: return
        val topic = "movie-follow-$movieId"
        if (isFollowing) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
        }
        // A known record is updated even when unfollowing. With no record, following adds one,
        // while unfollowing changes only the topic and favoriteLiveData.
        val known = followData
        val data = FollowData(movieId, isFollowing)
        followData = data
        // setValue, so this must be called on the main thread.
        favoriteLiveData.value = isFollowing
        if (known != null) {
            disposables.add(database.updateFollowData(data).subscribeWith(RemoveFollowDataObserver()))
        } else if (isFollowing) {
            disposables.add(database.addFollowData(data).subscribeWith(AddFollowDataObserver()))
        }
    }

    fun reportComment(commentId: Long, request: ReportCommentRequest) {
        disposables.add(
            movieRepository.postReportComment(commentId, request)
                .subscribeWith(ReportCommentObserver())
        )
    }

    /**
     * Like postMovieHistory, the outcome is ignored, so a failed bonus request leaves no trace
     * here.
     */
    fun postUserGetCoinBonus(userId: Int, coinBonus: Int) {
        disposables.add(
            movieRepository.postUserGetCoinBonus(UserGetCoinBonusRequest(userId, coinBonus))
                .subscribeWith(SuccessResponseObserver())
        )
    }

}
