/*
 * Named marker object whose string form wraps its name in angle brackets, so "X" prints as <X>.
 */
package unnamed

import kotlin.jvm.JvmField

class Symbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
