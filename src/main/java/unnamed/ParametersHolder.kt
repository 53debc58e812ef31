package unnamed

/**
 * Holds definition arguments in order; entries may be null.
 */
class ParametersHolder(vararg val values: Any?)
