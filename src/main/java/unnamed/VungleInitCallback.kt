package unnamed

import com.vungle.warren.InitCallback
import com.vungle.warren.error.VungleException

class VungleInitCallback : InitCallback {
    override fun onAutoCacheAdAvailable(placementId: String?) {
        // Callback notifying that an automatically cached ad is now available
    }

    override fun onSuccess() {
        // Callback notifying that Vungle SDK has been successfully initialized
    }

    override fun onError(exception: VungleException?) {
        // Callback notifying that there's an error during the initialization of the Vungle SDK
        exception?.printStackTrace()
    }
}
