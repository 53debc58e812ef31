package unnamed

/**
 * Holds definition arguments in order; entries may be null. Koin's DefinitionParameters.
 */
typealias ParametersHolder = org.koin.core.parameter.DefinitionParameters
