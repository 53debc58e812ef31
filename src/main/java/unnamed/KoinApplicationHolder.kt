package unnamed

class KoinApplicationHolder : ValueProvider {
	var koinApplication: j82? = null

	override fun setValue(value: ServiceHolder) {
		// The check and the assignment happen under one lock, so two concurrent starts cannot both
		// succeed.
		synchronized(this) {
			if (koinApplication != null) {
				throw KoinAlreadyStartedException("A Koin Application has already been started")
			}
			koinApplication = value.service
		}
	}

	/**
	 * Fails loudly when read before setValue has stored an application.
	 */
	override fun get(): j82 = koinApplication ?: error("KoinApplication has not been started")
}
