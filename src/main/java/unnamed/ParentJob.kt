/*
 * An error-level deprecated JobElement that returns a CancellationException from
 * getChildJobCancellationCause.
 */
package unnamed

import java.util.concurrent.CancellationException

import kotlin.DeprecationLevel

@Deprecated(
    level = DeprecationLevel.ERROR,
    message = "This is internal API and may be removed in the future releases")
public interface ParentJob : JobElement {
    fun getChildJobCancellationCause(): CancellationException
}
