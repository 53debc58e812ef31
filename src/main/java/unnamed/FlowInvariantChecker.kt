/*
 * Acts as a fold step over an emission context that checks each element against the collector's
 * context under the same key. A match adds one to the count, while a non-Job mismatch returns
 * Int.MIN_VALUE and a foreign emitting Job throws.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

class FlowInvariantChecker(
    val scope: SafeCollector<*>
) : Function2<Int, CoroutineContext.Element, Int> {
    override fun invoke(count: Int, element: CoroutineContext.Element): Int {
        val key = element.key
        val ctxElement = scope.collectContext[key]
        return if (key === Job) {
            val collectJob = ctxElement as Job?
            var emissionParentJob = element as Job?
            // walk up through scope coroutines until the collecting job or a non-scope job is reached
            while (emissionParentJob != null) {
                if (emissionParentJob === collectJob || emissionParentJob !is ScopeCoroutine<*>) break
                emissionParentJob = emissionParentJob.parent
            }
            // If the walk ends anywhere but the collecting job, including null while collectJob is
            // set, the emission came from another coroutine.
            if (emissionParentJob !== collectJob)
                error("Flow invariant is violated:\n" +
                    "\t\tEmission from another coroutine is detected.\n" +
                    "\t\tChild of $emissionParentJob, expected child of $collectJob.\n" +
                    "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                    "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
            // A Job element counts only when the collect context holds a Job of its own.
            if (collectJob != null) count + 1 else count
        } else {
            if (element !== ctxElement) Int.MIN_VALUE
            else count + 1
        }
    }
}
