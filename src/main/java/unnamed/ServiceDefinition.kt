/*
 * Builds AppPreferences from the Context resolved out of the scope.
 */
package unnamed

import android.content.Context

@JvmField
val ServiceDefinition: (Scope, DefinitionParameters) -> AppPreferences = { scope, definition ->
	val context: Context = scope.get()
	AppPreferences(context)
}
