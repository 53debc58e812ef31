/*
 * A contract with a reset action and a page count query.
 */
package unnamed

interface PageScrollable {
    fun reset()
    fun getPageCount(): Int
}
