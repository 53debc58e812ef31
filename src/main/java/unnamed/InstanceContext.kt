/*
 * Calls the factory once, eagerly at construction, instead of on each access to value.
 */
package unnamed

/**
 * Holds the scope and the parameters of an instance; parameters default to an empty holder.
 */
class InstanceContext(container: DiContainer, val source: Scope, private val factory: (() -> ParametersHolder)?) {

    val value = factory?.invoke() ?: ParametersHolder()
}
