/*
 * Base for tests that accept or reject a single value.
 */
package unnamed

abstract class Predicate<F> {
    abstract fun accept(value: F): Boolean
}
