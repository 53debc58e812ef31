/*
 * An error-level deprecated JobElement contract whose parentCancelled receives a ParentJob; the
 * file-level suppress lets it compile.
 */
@file:Suppress("DEPRECATION_ERROR")

package unnamed

import kotlin.DeprecationLevel

@Deprecated(
    level = DeprecationLevel.ERROR,
    message = "This is internal API and may be removed in the future releases")
public interface ChildJob : JobElement {
    public fun parentCancelled(parentJob: ParentJob)
}
