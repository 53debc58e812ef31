package unnamed

import com.evveria.base.api.model.MovieDetailData
import com.evveria.base.api.model.ServerData

/**
 * Orders servers of the plain flow when the URL-token item has no address: URL-token entries,
 * which can't be played without one, sort after the other servers.
 */
class ServerTokenOrderComparator : Comparator<ServerData> {
    override fun compare(a: ServerData, b: ServerData): Int =
        compareValues(isUrlToken(a), isUrlToken(b))

    private fun isUrlToken(server: ServerData) =
        server.typeServer.equals(MovieDetailData.Companion.ServerType.URL_TOKEN.type, true)
}
