package unnamed

/**
 * Holds a single JobHandle state, exposed as a plain field.
 */
class StateHolder(@JvmField val state: JobHandle)
