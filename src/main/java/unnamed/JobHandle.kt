package unnamed

/** A state of a JobSupport that is not finished: whether it runs, and its handler list if it has one. */
interface JobHandle {
    val isActive: Boolean
    val list: NodeList?
}
