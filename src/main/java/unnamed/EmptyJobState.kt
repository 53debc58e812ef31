/*
 * A JobHandle with no node list: its active flag gives isActive, and it prints as Empty{Active} or
 * Empty{New}.
 */
package unnamed

class EmptyJobState(active: Boolean) : JobHandle {
    @JvmField
    val active: Boolean = active

    override val isActive: Boolean get() {
        return active
    }

    override fun toString(): String {
        return "Empty{" + (if (active) "Active" else "New") + '}'
    }

    override val list: NodeList? get() = null
}
