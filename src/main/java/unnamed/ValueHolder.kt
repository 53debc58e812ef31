package unnamed

/**
 * A qualifier's value: Koin's Qualifier.
 */
typealias ValueHolder = org.koin.core.qualifier.Qualifier
