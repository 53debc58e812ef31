/*
 * Keeps FlowCollector.emit as a raw function of collector, value and continuation, cast once on
 * load.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

object EmitFunctionHolder {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    val emitFunction =
        FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}
