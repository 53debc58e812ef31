package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers.Default as DefaultDispatcher
import kotlinx.coroutines.Dispatchers.IO as IoDispatcher

object CoroutineDispatchers {
    @JvmField
    val defaultDispatcher: CoroutineDispatcher = DefaultDispatcher
    @JvmField
    val secondaryDispatcher: CoroutineDispatcher = IoDispatcher
}
