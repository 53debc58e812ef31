/*
 * Holds an optional close handler for a value of type T, null by default.
 */
package unnamed

data class Callbacks<T>(
  val onClose: ((T) -> Unit)? = null
)
