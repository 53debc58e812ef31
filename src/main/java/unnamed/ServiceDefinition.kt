package unnamed

import android.content.Context

/**
 * Builds AppPreferences from the Context resolved in the scope.
 */
@JvmField
val ServiceDefinition: (q92, j92) -> AppPreferences = { scope, definition ->
	val context: Context = scope.f()
	AppPreferences(context)
}
