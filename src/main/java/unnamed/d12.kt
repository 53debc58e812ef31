package unnamed

import unnamed.JobNode as g12

/**
 * Abstract subtype of g12 with no members of its own.
 */
abstract class d12 : g12()
