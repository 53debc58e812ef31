/*
 * Creates main-thread Handlers, optionally asynchronous ones, and on class load tries to build a
 * HandlerDispatcher on the main looper.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

object MainHandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Built eagerly on class load; a failure leaves no dispatcher.
        val delayed: DelayedDispatcher? =
            runCatching {
                HandlerDispatcher(
                    createHandler(Looper.getMainLooper(), true),
                    null,
                    false
                )
            }.getOrNull()
    }

    @JvmStatic
    @VisibleForTesting
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) {
            return Handler(looper)
        }
        // From API 28 on, the static Handler.createAsync is looked up by reflection and invoked
        // with a null receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val createAsync = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            )
            return createAsync.invoke(null, looper) as Handler
        }
        // Below API 28, the hidden constructor taking a looper, a callback and an async flag is
        // used, here with no callback and async set to true.
        try {
            val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            )
            return constructor.newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
            // Hidden constructor absent; fall back to a plain handler.
            return Handler(looper)
        }
    }
}
