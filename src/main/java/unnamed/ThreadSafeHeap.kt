/*
 * Priority queue of DelayedTask nodes kept as a binary min-heap in an array, where each stored
 * node's index matches its slot and its heap reference points back here. addLast appends and sifts
 * up, and removeAtImpl moves the last node into the gap and sifts it up or down. Both rely on swap
 * to keep the indexes in step. Only removeFirstOrNull takes the heap's lock.
 */
package unnamed

import kotlin.PublishedApi

/**
 * Binary min-heap whose nodes keep track of their own position in the backing array.
 */
open class ThreadSafeHeap<T> where T : ThreadSafeHeapNode, T : Comparable<T> {
    @JvmField
    var array: Array<T?>? = null

    @Volatile
    private var _size = 0

    @PublishedApi
    internal fun addLast(node: T) {
        // Only DelayedTask nodes are accepted; anything else throws on this cast.
        val task = node as DelayedTask
        task.setHeap(this)
        val current = this.array
        val heapArray =
            if (current == null) {
                (arrayOfNulls<ThreadSafeHeapNode>(4) as Array<T?>)
                    .also {
                        this.array = it
                    }
            } else if (_size >= current.size) {
                current.copyOf(_size * 2)
                    .also {
                        this.array = it
                    }
            } else {
                current
            }

        val i = _size
        _size++
        heapArray[i] = node
        task.index = i
        siftUp(i)
    }

    @PublishedApi
    internal fun firstImpl(): T? {
        // Slot 0 holds the smallest node and is cleared when the last node is removed, so an empty
        // heap returns null here.
        val array = this.array
        return array?.get(0)
    }

    fun isEmpty(): Boolean {
        return _size == 0
    }

    @PublishedApi
    internal fun removeAtImpl(index: Int): T {
        val array = this.array!!
        --this._size
        if (index < this._size) {
            swap(index, _size)
            // If the node moved into index is smaller than its parent, it goes up; otherwise it
            // sinks below its smaller child. The parent of slot i is (i - 1) / 2, so slots 5 and 6
            // both map to 2.
            val parent = (index - 1) / 2
            if (index > 0 && array[index]!! < array[parent]!!) {
                swap(index, parent)
                siftUp(parent)
            } else {
                var i = index
                while (true) {
                    var left = 2 * i + 1
                    if (left >= _size) {
                        break
                    }
                    var m = array[left]
                    if (left + 1 < _size && array[left + 1]!! < m!!) {
                        m = array[++left]
                    }
                    if (array[i]!! <= m!!) {
                        break
                    }
                    swap(i, left)
                    i = left
                }
            }
        }

        // After the swap, the removed node sits in the old last slot; it is detached with index -1
        // and that slot is cleared.
        val result = array[this._size] as ThreadSafeHeapNode
        result.setHeap(null)
        result.index = -1
        array[this._size] = null
        return result as T
    }

    fun removeFirstOrNull(): T? {
        return synchronized(this) {
            if (this._size > 0) this.removeAtImpl(0) else null
        }
    }

    fun siftUp(index: Int) {
        var i = index
        while (i > 0) {
            val array = this.array!!
            val p = (i - 1) / 2
            if (array[p]!! <= array[i]!!) {
                break
            }
            swap(i, p)
            i = p
        }
    }

    fun swap(i: Int, j: Int) {
        val array = this.array!!
        val ni = array[j]!!
        val nj = array[i]!!
        array[i] = ni
        array[j] = nj
        ni.index = i
        nj.index = j
    }
}
