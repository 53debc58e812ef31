package unnamed

/**
 * An operation that other threads can help finish; toString shows the class name and an identity
 * address.
 */
abstract class OpDescriptor {
    abstract fun apply(target: Any?): Any?
    public override fun toString() = "${javaClass.simpleName}@$hexAddress"
}
