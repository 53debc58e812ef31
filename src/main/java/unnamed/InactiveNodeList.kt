/*
 * Wraps a NodeList as a JobHandle that always reports itself inactive and returns the wrapped
 * list.
 */
package unnamed

class InactiveNodeList(@JvmField val delegate: NodeList) : JobHandle {
    override val list: NodeList get() {
        return delegate
    }

    override fun toString(): String {
        return super.toString()
    }

    override val isActive: Boolean get() {
        return false
    }
}
