/*
 * Function type over Throwable whose subclasses implement both handle and invoke.
 */
package unnamed

abstract class ThrowableCallback: Function1<Throwable, Unit> {
    abstract fun handle(cause: Throwable)
}
