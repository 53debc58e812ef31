/*
 * A NoSuchElementException subtype built only from an optional message.
 */
package unnamed

import java.util.NoSuchElementException

class EmptyElementException : NoSuchElementException {
    constructor(message: String?) : super(message)
}
