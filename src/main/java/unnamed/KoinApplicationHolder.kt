/*
 * Keeps one DI container. setValue stores it under a lock and throws if one is already stored, and
 * get fails until one has been stored.
 */
package unnamed

class KoinApplicationHolder : ValueProvider {
	var container: DiContainer? = null

	override fun setValue(value: DiApplication) {
		synchronized(this) {
			if (container != null) {
				throw KoinAlreadyStartedException("A Koin Application has already been started")
			}
			container = value.container
		}
	}

	override fun get(): DiContainer = container ?: error("KoinApplication has not been started")
}
