/*
 * Orders ServerData by whether typeServer matches the IFRAME type, ignoring case; false sorts
 * before true, so IFRAME servers come last in an ascending sort.
 */
package unnamed

import com.evveria.base.api.model.MovieDetailData
import com.evveria.base.api.model.ServerData

class IframeFirstComparator<T> : Comparator<ServerData> {
    override fun compare(a: ServerData, b: ServerData): Int {
        val aIframe = a.typeServer.equals(MovieDetailData.Companion.ServerType.IFRAME.type, true)
        val bIframe = b.typeServer.equals(MovieDetailData.Companion.ServerType.IFRAME.type, true)
        return compareValues(aIframe, bIframe)
    }

}
