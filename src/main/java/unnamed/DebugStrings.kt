package unnamed

/** Identity hash of an object in hex, as the debug strings of the coroutine pieces show it. */
val Any.hexAddress: String
    get() = Integer.toHexString(System.identityHashCode(this))

val Any.classSimpleName: String
    get() = this::class.java.simpleName
