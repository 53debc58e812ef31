/*
 * Holds one shared Symbol object that serves as a CONDITION_FALSE marker.
 */
package unnamed

object ConditionSentinels {
    @JvmField
    val CONDITION_FALSE_TOKEN: Any = Symbol("CONDITION_FALSE")
}
