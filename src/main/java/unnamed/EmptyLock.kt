/*
 * Wraps a nullable locked value and prints it as Empty[value].
 */
package unnamed

import kotlin.jvm.JvmField

class EmptyLock(@JvmField val locked: Any?) {
    override fun toString(): String = "Empty[$locked]"
}
