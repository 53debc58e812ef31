/*
 * Maps string keys, built from a definition's class and qualifier, to instance factories. A
 * definition can then be found under its main type and under each of its secondary types.
 */
package unnamed

class InstanceRegistry(val container: DiContainer, val scope: Scope) {
    val instances: HashMap<String, InstanceFactory<*>> = HashMap()

    fun register(definition: KoinDefinitionBuilder<*>, override: Boolean) {
        // A createdAtStart definition may also replace factories that are already registered.
        val overrideOption = definition.options.createdAtStart || override
        // Ordinal 0 gives a SingleInstanceFactory and 1 gives a FactoryInstanceFactory. Any other
        // ordinal throws.
        val factory: InstanceFactory<*> = when (EnumOrdinals.ordinal(definition.kind)) {
            0 -> SingleInstanceFactory(container, definition)
            1 -> FactoryInstanceFactory(container, definition)
            else -> throw NoWhenBranchMatchedException()
        }
        val mapping = ViewUtils.indexKey(definition.clazz, definition.qualifier)
        registerWithKey(mapping, factory, overrideOption)
        definition.secondaryTypes.forEach {
            val index = ViewUtils.indexKey(it, definition.qualifier)
            if (overrideOption) {
                registerWithKey(index, factory, overrideOption)
            } else {
                // Without override, a secondary key that is already taken silently keeps its old
                // factory. The main key throws in the same case.
                if (!instances.containsKey(index))
                    instances[index] = factory
            }
        }
    }

    fun registerWithKey(
        key: String,
        factory: InstanceFactory<*>,
        allowOverride: Boolean
    ) {
        // A duplicate key without override throws IllegalStateException and leaves the map
        // unchanged.
        if (instances.containsKey(key) && !allowOverride) {
            error("InstanceRegistry already contains index '$key'")
        }
        instances[key] = factory
    }
}
