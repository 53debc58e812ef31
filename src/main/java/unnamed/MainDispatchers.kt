/*
 * Builds the process-wide Main dispatcher once, when the top-level property is initialized, using
 * the discovered factory with the highest load priority.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@JvmField
val fastServiceLoader = systemBoolean("kotlinx.coroutines.fast.service.loader", true)

@JvmField
val mainDispatcher: MainCoroutineDispatcher = loadMainDispatcher()

@OptIn(InternalCoroutinesApi::class)
fun loadMainDispatcher(): MainCoroutineDispatcher {
  val factories = MainFactoryLoader.loadFactories().asSequence().toList()
  // On a priority tie, the first factory in load order wins. An empty list gives null, which ends
  // in the missing-module exception below.
  val ultimateFactory = factories.maxByOrNull { it.loadPriority }

  val dispatcher = ultimateFactory?.let {
    try {
      // The full factory list is passed to the chosen factory.
      it.createDispatcher(factories)
    } catch (e: Throwable) {
      // The factory can report a hint before the original exception is rethrown unchanged.
      it.hintOnError()
      throw e
    }
  }
  return dispatcher
    ?: throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
}
