/*
 * Passes the arguments to compareValues in swapped order, so larger updateAt values sort first.
 */
package unnamed

// Orders by updateAt, descending
class ScoreComparator<T> : Comparator<SearchHistory> {
    override fun compare(first: SearchHistory, second: SearchHistory): Int {
        return compareValues(second.updateAt, first.updateAt)
    }
}
