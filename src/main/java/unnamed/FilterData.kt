/*
 * Filter option that has a label and a mutable checked flag, which is unchecked by default.
 */
package unnamed

data class FilterData(val label: String, var isChecked: Boolean = false)
