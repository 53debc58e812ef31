/*
 * Keeps registered modules and a scope registry; loadModules adds modules under the container's
 * lock, while createEagerInstances makes the root scope if needed and builds every singleton
 * flagged to be created at start.
 */
package unnamed

import java.util.HashSet
import org.koin.core.scope.ScopeDefinition
import java.util.concurrent.ConcurrentHashMap

class DiContainer {
    val scopeRegistry = ScopeRegistry(this)

    init {
        ConcurrentHashMap<Any, Any>()
    }

    var logger : KoinLogger = ErrorLogger()
    val modules = HashSet<Module>()

    fun createEagerInstances() {
        // The root scope is made lazily, so this works even before any scope exists.
        if (scopeRegistry.root == null) {
            scopeRegistry.root = scopeRegistry.createScope("-Root-", ScopeDefinition.rootScopeQualifier, null)
        }

        val rootScope = scopeRegistry.root ?: throw IllegalStateException("No root scoped initialized")
        // Eager creation happens only when the root scope's definition is marked as root.
        if (rootScope.definition.isRoot) {
            val registry = rootScope.registry
            registry.instances.values
                .filterIsInstance<SingleInstanceFactory<*>>()
                .filter { it.definition.options.createdAtStart }
                .forEach {
                    it.get(InstanceContext(registry.container, registry.scope, null))
                }
        }
    }

    fun loadModules(cl: List<Module>) {
        synchronized(this) {
            modules.addAll(cl)
            scopeRegistry.registerModules(cl)
        }
    }
}
