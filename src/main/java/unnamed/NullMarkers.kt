package unnamed

import kotlin.jvm.JvmField

/**
 * Marker symbol that stands for a `null` value.
 */
@JvmField
val NULL = Symbol("NULL")
