package unnamed

object CoroutineDispatchers {
    @JvmField
    val defaultDispatcher: MainCoroutineDispatcher = DefaultDispatcher
    @JvmField
    val secondaryDispatcher: MainCoroutineDispatcher = IoDispatcher
}
