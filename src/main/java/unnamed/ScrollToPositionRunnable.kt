/*
 * Runnable that smooth-scrolls the holder's RecyclerView to the stored position.
 */
package unnamed

class ScrollToPositionRunnable(private val scrollableHolder: ScrollableHolder, private val position: Int) :
        Runnable {
    override fun run() {
        scrollableHolder.recyclerView.smoothScrollToPosition(position)
    }
}
