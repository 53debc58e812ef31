/*
 * Exposes one shared Symbol named RESUME_TOKEN as a static field.
 */
package unnamed

import kotlin.jvm.JvmField

object ResumeTokenHolder {
    @JvmField
    val resumeToken: Symbol = Symbol("RESUME_TOKEN")
}
