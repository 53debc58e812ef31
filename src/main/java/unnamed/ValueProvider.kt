/*
 * Declares a getter for a DiContainer and a setter that takes a DiApplication.
 */
package unnamed

interface ValueProvider {
    fun get(): DiContainer
    fun setValue(value: DiApplication)
}
