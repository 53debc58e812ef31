/*
 * Compares servers on whether their title contains the streaming phrase: false orders before true,
 * so in an ascending sort matching titles come last, and a null title counts as not matching.
 */
package unnamed

import com.evveria.base.api.model.ServerData

class MultiQualityFirstComparator<T : ServerData> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
	return compareValues(
            (o1.title?.contains("Multi Quality Streaming") == true),
            (o2.title?.contains("Multi Quality Streaming") == true),

            )
    }
}
