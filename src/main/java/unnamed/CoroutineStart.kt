/*
 * Lists the four modes a coroutine can be started with.
 */
package unnamed

public enum class CoroutineStart {
    DEFAULT,

    LAZY,

    ATOMIC,

    UNDISPATCHED
}
