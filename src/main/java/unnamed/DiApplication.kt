package unnamed

/**
 * Holds a single DiContainer instance created with this holder.
 */
class DiApplication {
    val container = DiContainer()
}
