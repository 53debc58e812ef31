package unnamed

import kotlin.coroutines.Continuation

object EmitFunctionHolder {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    val emitFunction =
        FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}
