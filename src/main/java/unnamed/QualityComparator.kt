package unnamed

/**
 * Highest quality first; "Auto" (2160) leads the list.
 */
class QualityComparator : Comparator<QualityItem> {
    override fun compare(a: QualityItem, b: QualityItem): Int = b.qualityNumber.compareTo(a.qualityNumber)
}
