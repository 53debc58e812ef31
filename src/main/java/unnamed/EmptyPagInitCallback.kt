/*
 * PAGSdk init callback that silently ignores both success and failure reports.
 */
package unnamed

import com.bytedance.sdk.openadsdk.api.init.PAGSdk

class EmptyPagInitCallback : PAGSdk.PAGInitCallback {
    override fun success() {

    }

    override fun fail(code: Int, msg: String?) {

    }

}
