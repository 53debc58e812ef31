/*
 * When run, smoothly scrolls the holder's RecyclerView to the stored position.
 */
package unnamed

class ScrollToPositionRunnable2(
    private val target: ScrollableHolder, private val position: Int
) : Runnable {
    override fun run() {
        target.recyclerView.smoothScrollToPosition(position)
    }
}
