/*
 * Holds one shared empty array of continuations, exposed as a plain static field.
 */
package unnamed

import kotlin.coroutines.Continuation

object Continuations {
    @JvmField
    val EMPTY: Array<Continuation<Unit>> = emptyArray()
}
