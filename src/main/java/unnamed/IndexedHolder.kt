package unnamed

/**
 * Pairs a ThreadSafeHeap reference with this element's index inside it.
 */
interface IndexedHolder {
    fun setViewHolder(viewHolder : ThreadSafeHeap<*>?)
    fun getViewHolder() : ThreadSafeHeap<*>?
    var index : Int
}
