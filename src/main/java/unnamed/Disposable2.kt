/*
 * Single-method contract for objects that can be disposed.
 */
package unnamed

interface Disposable2 {
    fun dispose()
}
