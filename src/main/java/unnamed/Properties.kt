/*
 * Holds a string-keyed property map that is concurrent by default, so threads can share it.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

data class Properties(
  val data: MutableMap<String, Any> = ConcurrentHashMap()
)
