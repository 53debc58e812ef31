package unnamed

/**
 * Abstract subtype of g12 with no members of its own.
 */
abstract class d12 : g12()
