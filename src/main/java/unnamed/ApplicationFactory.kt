/*
 * Ignores the scope and parameters and casts the provider's Android context to Application. Any
 * other context type throws ClassCastException.
 */
package unnamed

import android.app.Application

/**
 * Returns the application held by the provider.
 */
class ApplicationFactory(private val provider: AndroidContextHolder) : Function2<Scope, ParametersHolder, Application> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Application = provider.androidContext as Application
}
