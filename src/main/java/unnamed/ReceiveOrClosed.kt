package unnamed

// Waiting side that can be resumed directly with an element
interface ReceiveOrClosed<in E> {

    /**
     * Value handed to the receiving side when the element is taken.
     */
    fun offerResult(): Any

    fun completeResume(element: E)

    /**
     * Returns a token when resumption is claimed, null when it fails.
     */
    fun tryResume(element: E, prepareOp: OpDescriptor?): Symbol?
}
