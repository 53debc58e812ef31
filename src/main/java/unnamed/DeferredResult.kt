package unnamed

/**
 * [InstanceFactory] that creates a new instance on every resolution.
 */
class DeferredResult<T>(
    kind: Kind,
    definition: KoinDefinitionBuilder<T>
) : InstanceFactory<T>(kind, definition) {
    /**
     * Nothing is cached, so close hands onClose null.
     */
    override fun close() {
        definition.callbacks.onClose?.invoke(null)
    }

    /**
     * Each resolve calls create again; no instance is kept for reuse.
     */
    override fun resolve(context: InstanceContext): T = create(context)
}
