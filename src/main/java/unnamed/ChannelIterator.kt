/*
 * Iterator over channel elements whose hasNext may suspend, while next is a plain call.
 */
package unnamed

interface ChannelIterator<out E> {
	operator fun next(): E
	suspend operator fun hasNext(): Boolean
}
