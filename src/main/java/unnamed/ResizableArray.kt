/*
 * Array that grows when written past its end and returns null when read past its end.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

class ResizableArray<T>(initialLength: Int) {
    @Volatile
    private var array = AtomicReferenceArray<T>(initialLength)

    val size: Int
        get() = array.length()

    operator fun get(index: Int): T? {
        val curArray = array
        return if (index < curArray.length()) curArray[index] else null
    }

    operator fun set(index: Int, value: T) {
        var curArray = array
        val curSize = curArray.length()
        if (index < curSize) {
            curArray[index] = value
        } else {
            // Grows to at least index+1 and at least double the old length. With length 4, set(9)
            // gives 10 and set(5) gives 8.
            val newArray = AtomicReferenceArray<T>((index + 1).coerceAtLeast(2 * curSize))
            for (i in 0 until curSize) newArray[i] = curArray[i]
            newArray[index] = value
            // The new array is published through the volatile field only after the copy and the
            // write are done.
            array = newArray
        }
    }
}
