package unnamed

import java.util.ServiceLoader
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory

/** Finds the main dispatcher factories on the class path (kotlinx-coroutines-android registers one). */
@OptIn(InternalCoroutinesApi::class)
object MainFactoryLoader {
    fun loadFactories(): List<MainDispatcherFactory> =
        ServiceLoader.load(MainDispatcherFactory::class.java, MainDispatcherFactory::class.java.classLoader).toList()
}
