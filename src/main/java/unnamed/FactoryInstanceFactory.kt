package unnamed

/**
 * [InstanceFactory] that creates a new instance on every resolution.
 */
class FactoryInstanceFactory<T>(
    container: DiContainer,
    definition: KoinDefinitionBuilder<T>
) : InstanceFactory<T>(container, definition) {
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
