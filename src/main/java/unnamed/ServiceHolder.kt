package unnamed

/**
 * Holds a single Kind instance created with this holder.
 */
class ServiceHolder {
    val service = Kind()
}
