package unnamed

class KoinApplicationHolder : ValueProvider {
	var koinApplication: DiContainer? = null

	override fun setValue(value: DiApplication) {
		// The check and the assignment happen under one lock, so two concurrent starts cannot both
		// succeed.
		synchronized(this) {
			if (koinApplication != null) {
				throw KoinAlreadyStartedException("A Koin Application has already been started")
			}
			koinApplication = value.container
		}
	}

	/**
	 * Fails loudly when read before setValue has stored an application.
	 */
	override fun get(): DiContainer = koinApplication ?: error("KoinApplication has not been started")
}
