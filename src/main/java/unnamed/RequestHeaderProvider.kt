/*
 * Holds a replaceable list of request headers, which is empty until assigned.
 */
package unnamed

import com.evveria.base.api.model.RequestHeaderData

class RequestHeaderProvider {

  var headers: List<RequestHeaderData> = ArrayList()
}
