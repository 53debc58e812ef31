package unnamed

/** Ring buffer of tasks; its size stays a power of two, and head == tail means empty. */
class TaskQueue<T : Any> {
    @JvmField
    var elements: Array<Any?> = arrayOfNulls(16)

    @JvmField
    var head = 0

    @JvmField
    var tail = 0
}
