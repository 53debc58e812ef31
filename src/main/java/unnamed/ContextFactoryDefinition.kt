/*
 * Registers the given Context in a module's root scope as a definition whose factory lambda
 * ignores both arguments and always returns that same captured instance, with eager creation
 * turned off.
 */
package unnamed

import android.content.Context

class ContextFactoryDefinition(val context: Context) : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        val def = KoinBeanDefinition<Context>(
            module.rootScope,
            Context::class,
            null,
            { _, _ ->
                context
            },
            1,
            emptyList(),
            module.createOptions(
                _createEagerInstance = false,
                _isExternalDefinition = false
            )
        )

        module.rootScope.save(
            def
        )
    }
}
