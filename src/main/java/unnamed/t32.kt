package unnamed

import kotlin.coroutines.CoroutineContext

public interface t32<S> : CoroutineContext.Element {

    // Returns a state that is later handed back to j
    public fun v(context: CoroutineContext): S

    /**
     * Receives the state that v returned for the same context.
     */
    public fun j(context: CoroutineContext, oldState: S)
}
