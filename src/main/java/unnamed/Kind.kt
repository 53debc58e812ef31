package unnamed

import java.util.HashSet
import org.koin.core.scope.ScopeDefinition
import java.util.concurrent.ConcurrentHashMap

class Kind {
    val instanceRegistry = ScopeRegistry(this)

    init {
        ConcurrentHashMap<Any, Any>()
    }

    var logger : KoinLogger = ErrorLogger()
    val modules = HashSet<Module>()

    fun closeScopes() {
        // The root scope is created on the first call and reused afterwards.
        if (instanceRegistry.root == null) {
            instanceRegistry.root = instanceRegistry.createScope("-Root-", ScopeDefinition.rootScopeQualifier, null)
        }

        val rootScope = instanceRegistry.root ?: throw IllegalStateException("No root scoped initialized")
        if (rootScope.definition.isRoot) {
            val registry = rootScope.registry
            // Builds singles flagged createdAtStart now instead of on first lookup.
            registry.instances.values
                .filterIsInstance<SingleInstanceFactory<*>>()
                .filter { it.definition.options.createdAtStart }
                .forEach {
                    it.get(InstanceContext(registry.scope, registry.resolver, null))
                }
        }
    }

    fun loadModules(cl: List<Module>) {
        // Locking keeps the module set and the registry in step.
        synchronized(this) {
            modules.addAll(cl)
            instanceRegistry.registerModules(cl)
        }
    }
}
