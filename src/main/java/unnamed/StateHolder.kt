package unnamed

/**
 * Holds a single KeyedState, exposed as a plain field.
 */
class StateHolder(@JvmField val state: JobHandle)
