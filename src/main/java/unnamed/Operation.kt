package unnamed

/**
 * A single transformation applied to a value; toString shows the class name and an identity
 * address.
 */
abstract class Operation {
    abstract fun apply(target: Any?): Any?
    public override fun toString() = "${javaClass.simpleName}@$hexAddress"
}
