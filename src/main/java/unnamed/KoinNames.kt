/*
 * Joins the DI files' many names for dependency-injection types to Koin's own types, and forwards
 * their call shapes onto Koin's functions, so what those files build are ordinary Koin modules,
 * scopes and bean definitions. Every bean-definition builder ends in KoinDefinitionBuilder, which
 * turns a numeric kind into Koin's Kind and fills in empty properties and callbacks. Beside this
 * sits a small engine: ScopeRegistry creates Koin scopes, gives each an InstanceRegistry filled
 * with the definitions loaded so far, and stores it in a map shared by all ScopeRegistry
 * instances, which Scope.registry reads. A scope other than root that was created before a
 * registerModules call does not receive that call's definitions.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import java.util.WeakHashMap
import kotlin.reflect.KClass
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.scope.lifecycleScope
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.Callbacks
import org.koin.core.definition.Properties
import org.koin.dsl.ModuleDeclaration
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel as koinSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel as koinViewModel
import org.koin.androidx.viewmodel.scope.getViewModel as koinScopedViewModel
import org.koin.core.scope.ScopeDefinition as KoinScopeDefinition

// The DI files name Koin 2.1.6's own types under several names; each name is joined here to the
// Koin type it stands for, and the DI files' other call shapes get one-line adapters onto Koin's API.

typealias Module = org.koin.core.module.Module
/**
 * These are the same Koin Module type, so values pass between the names without conversion.
 */
typealias DiModule = Module
typealias KoinModule = Module

typealias KoinScopeDsl = org.koin.dsl.ScopeDSL
typealias ScopeDsl = KoinScopeDsl
typealias ScopeBuilder = KoinScopeDsl

typealias Scope = org.koin.core.scope.Scope
typealias KoinScope = Scope
typealias DependencyScope = Scope
typealias InjectionScope = Scope
typealias DefinitionScope = Scope

typealias DefinitionParameters = org.koin.core.parameter.DefinitionParameters
typealias ParametersDefinition = org.koin.core.parameter.ParametersDefinition
typealias InjectionParameters = DefinitionParameters
typealias DefinitionArguments = DefinitionParameters

typealias Qualifier = org.koin.core.qualifier.Qualifier
typealias ViewModelQualifier = Qualifier
typealias TypeQualifier = org.koin.core.qualifier.TypeQualifier

typealias BeanDefinition<T> = org.koin.core.definition.BeanDefinition<T>
typealias KoinDefinitionBuilder<T> = BeanDefinition<T>
typealias DefinitionOptions = org.koin.core.definition.Options

typealias Koin = org.koin.core.Koin
typealias KoinComponent = org.koin.core.KoinComponent
typealias KoinLogger = org.koin.core.logger.Logger
typealias Level = org.koin.core.logger.Level
typealias KoinAlreadyStartedException = org.koin.core.error.KoinAppAlreadyStartedException


/** The global Koin that MainApplication starts. */
fun defaultKoin(): Koin = org.koin.core.context.KoinContextHandler.get()

// View-model look-ups of the screens (also as ViewUtils members), through koin-androidx 2.1.6.
fun <T : ViewModel> ViewModelStoreOwner.getViewModel(clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
    koinViewModel(clazz, qualifier, parameters)

/**
 * getViewModel and getScopedViewModel on a Scope make the same Koin call.
 */
fun <T : ViewModel> Scope.getViewModel(owner: ViewModelStoreOwner, clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
    koinScopedViewModel(owner, clazz, qualifier, parameters)

fun <T : ViewModel> Scope.getScopedViewModel(owner: ViewModelStoreOwner, clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
    koinScopedViewModel(owner, clazz, qualifier, parameters)

fun <T : ViewModel> Fragment.getSharedViewModel(clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
    koinSharedViewModel(clazz, qualifier, parameters)

/** The owner's own scope, declared by the module that names its class; closed with its lifecycle. */
fun LifecycleOwner.getScope(): Scope = lifecycleScope

fun LifecycleOwner.getKoinScope(): Scope = lifecycleScope

/**
 * trackDefinition and SharedExtensions.markAsViewModel both come here, so all three flag a
 * definition the same way.
 */
internal fun markViewModel(definition: BeanDefinition<*>) = definition.setIsViewModel()

// Module builders: createModule(false, false, {..}, 3) is the synthetic default call of module().
fun module(createdAtStart: Boolean = false, override: Boolean = false, moduleDeclaration: ModuleDeclaration): Module =
    org.koin.dsl.module(createdAtStart, override, moduleDeclaration)

fun createModule(createdAtStart: Boolean = false, override: Boolean = false, moduleDeclaration: ModuleDeclaration): Module =
    module(createdAtStart, override, moduleDeclaration)

object ModuleFactory {
    // mask is never read, and the declaration runs with the new module as its receiver.
    fun createModule(createdAtStart: Boolean, override: Boolean, moduleDeclaration: (Module) -> Unit, mask: Int): Module =
        org.koin.dsl.module(createdAtStart, override, moduleDeclaration)

    fun buildModule(moduleDeclaration: ModuleDeclaration): Module = org.koin.dsl.module(moduleDeclaration = moduleDeclaration)

    fun module(moduleDeclaration: ModuleDeclaration): Module = org.koin.dsl.module(moduleDeclaration = moduleDeclaration)
}

/**
 * Declares a scope named by qualifier inside this module, and scopeSet fills it with definitions.
 */
fun Module.bindScope(qualifier: Qualifier, scopeSet: KoinScopeDsl.() -> Unit) = scope(qualifier, scopeSet)

/**
 * The module's root scope definition, which holds the definitions declared outside any scope
 * block.
 */
val Module.scope: KoinScopeDefinition get() = rootScope

/**
 * makeOptions takes the override flag first, so _isExternalDefinition becomes override and
 * _createEagerInstance becomes createdAtStart.
 */
fun Module.createOptions(_createEagerInstance: Boolean, _isExternalDefinition: Boolean) =
    makeOptions(_isExternalDefinition, _createEagerInstance)

fun Module.trackDefinition(definition: BeanDefinition<*>) = markViewModel(definition)

/**
 * Options takes createdAtStart first and override second, the same order as these parameters.
 */
fun KoinOptions(_createEagerInstance: Boolean, _isExternalDefinition: Boolean) =
    DefinitionOptions(_createEagerInstance, _isExternalDefinition)

// Bean definitions: the DI files pass the kind as a number, 1 for a single and 2 for a factory,
// joined here to Koin's Kind.
fun <T> KoinDefinitionBuilder(
    scopeDefinition: KoinScopeDefinition, clazz: KClass<*>, qualifier: Qualifier?,
    definition: (Scope, DefinitionParameters) -> T, kind: Int, secondaryTypes: List<KClass<*>>,
    options: DefinitionOptions, properties: Properties? = null, callbacks: Callbacks<T>? = null, mask: Int = 0
): BeanDefinition<T> = BeanDefinition(
    scopeDefinition, clazz, qualifier, definition, org.koin.core.definition.Kind.values()[kind - 1],
    secondaryTypes, options, properties ?: Properties(), callbacks ?: Callbacks()
)

/**
 * This name and the four names below it make the same call, which leaves properties and callbacks
 * empty. For example, kind 2 reaches Kind.values()[1], a factory. A kind below 1 or above Kind's
 * entry count throws ArrayIndexOutOfBoundsException.
 */
fun <T> BeanDefinition(
    scopeDefinition: KoinScopeDefinition, clazz: KClass<*>, qualifier: Qualifier?,
    definition: (Scope, DefinitionParameters) -> T, kind: Int, secondaryTypes: List<KClass<*>>, options: DefinitionOptions
) = KoinDefinitionBuilder(scopeDefinition, clazz, qualifier, definition, kind, secondaryTypes, options)

fun <T> KoinBeanDefinition(
    scopeDefinition: KoinScopeDefinition, clazz: KClass<*>, qualifier: Qualifier?,
    definition: (Scope, DefinitionParameters) -> T, kind: Int, secondaryTypes: List<KClass<*>>, options: DefinitionOptions
) = KoinDefinitionBuilder(scopeDefinition, clazz, qualifier, definition, kind, secondaryTypes, options)

fun <T> DiBeanDefinition(
    scopeDefinition: KoinScopeDefinition, clazz: KClass<*>, qualifier: Qualifier?,
    definition: (Scope, DefinitionParameters) -> T, kind: Int, secondaryTypes: List<KClass<*>>, options: DefinitionOptions
) = KoinDefinitionBuilder(scopeDefinition, clazz, qualifier, definition, kind, secondaryTypes, options)

fun <T> DependencyDefinition(
    scopeDefinition: KoinScopeDefinition, clazz: KClass<*>, qualifier: Qualifier?,
    definition: (Scope, DefinitionParameters) -> T, kind: Int, secondaryTypes: List<KClass<*>>, options: DefinitionOptions
) = KoinDefinitionBuilder(scopeDefinition, clazz, qualifier, definition, kind, secondaryTypes, options)

fun <T> ProviderDefinition(
    scopeDefinition: KoinScopeDefinition, clazz: KClass<*>, qualifier: Qualifier?,
    definition: (Scope, DefinitionParameters) -> T, kind: Int, secondaryTypes: List<KClass<*>>, options: DefinitionOptions
) = KoinDefinitionBuilder(scopeDefinition, clazz, qualifier, definition, kind, secondaryTypes, options)

/**
 * register, addDefinition and declare call save without forceOverride, so Koin's default override
 * rule applies.
 */
fun KoinScopeDefinition.register(definition: BeanDefinition<*>) = save(definition)

fun KoinScopeDefinition.addDefinition(definition: BeanDefinition<*>) = save(definition)

fun KoinScopeDefinition.declare(definition: BeanDefinition<*>) = save(definition)

object DefinitionRegistry {
    // mask is never read; forceOverride is passed on to save.
    fun addDefinition(scopeDefinition: KoinScopeDefinition, definition: BeanDefinition<*>, forceOverride: Boolean, mask: Int) =
        scopeDefinition.save(definition, forceOverride)
}

object SharedExtensions {
    fun markAsViewModel(definition: BeanDefinition<*>) = markViewModel(definition)
}

/**
 * All three names return the scope definition that the ScopeDSL block fills.
 */
val KoinScopeDsl.koinScope: KoinScopeDefinition get() = scopeDefinition
val KoinScopeDsl.scopeDeclaration: KoinScopeDefinition get() = scopeDefinition
val KoinScopeDsl.scope: KoinScopeDefinition get() = scopeDefinition

// Look-ups on a scope under the DI files' names, joined to Scope.get.
fun <T : Any> Scope.resolve(clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
    get(clazz, qualifier, parameters)

fun Scope.getAppContext(): Context = androidContext()

/** koin-android's holder of the context given to androidContext(). */
class AndroidContextHolder(val androidContext: Context)

object EnumOrdinals {
    // Gives the zero-based position of the constant in its enum's declaration.
    fun ordinal(value: Enum<*>) = value.ordinal
}

// What the engine look-alikes (DiContainer, InstanceRegistry, the instance factories) read.
val DefinitionOptions.createdAtStart get() = isCreatedAtStart
val BeanDefinition<*>.clazz get() = primaryType
val <T> Callbacks<T>.onRelease get() = onClose
val KoinScopeDefinition.Companion.rootScopeQualifier get() = KoinScopeDefinition.ROOT_SCOPE_QUALIFIER
val Scope.definition: KoinScopeDefinition get() = _scopeDefinition
/**
 * getValue throws NoSuchElementException for a scope that ScopeRegistry.createScope did not make.
 */
val Scope.registry: InstanceRegistry get() = ScopeRegistry.registries.getValue(this)

/** Instance holder of the engine: [get] gives the instance, [create] runs the definition. */
abstract class InstanceFactory<T>(val container: DiContainer, val beanDefinition: BeanDefinition<T>) {
    val definition get() = beanDefinition

    // get goes through resolve to create, so by default each call runs the definition again and
    // returns a new instance, unless a subclass overrides get or resolve.
    open fun get(ctx: InstanceContext): T = resolve(ctx)

    open fun resolve(ctx: InstanceContext): T = create(ctx)

    // ctx.source becomes the definition's scope and ctx.value its parameters.
    fun create(ctx: InstanceContext): T = beanDefinition.definition(ctx.source, ctx.value)

    // release and close do nothing here and are there for subclasses to override.
    open fun release() {}

    open fun close() {}
}

/** The engine's scopes: each scope it creates gets an [InstanceRegistry] with the loaded definitions. */
class ScopeRegistry(private val container: DiContainer) {
    /**
     * A private Koin that is only handed to the scopes this registry creates.
     */
    private val koin = Koin()
    /**
     * Each loaded definition paired with its module's override flag, in load order, and replayed
     * into every new scope.
     */
    private val definitions = ArrayList<Pair<BeanDefinition<*>, Boolean>>()
    /**
     * Set from outside; while it is null, registerModules adds definitions to no existing scope.
     */
    var root: Scope? = null

    fun createScope(id: String, qualifier: Qualifier, source: Any?): Scope {
        // The id "-Root-" marks the scope definition as the root one. Each call builds a new
        // Scope, even when the same id comes again.
        val scope = Scope(id, KoinScopeDefinition(qualifier, id == "-Root-"), koin, source)
        val registry = InstanceRegistry(container, scope)
        definitions.forEach { registry.register(it.first, it.second) }
        registries[scope] = registry
        return scope
    }

    /**
     * Definitions are stored for later scopes and also registered at once in root's registry, when
     * root is set.
     */
    fun registerModules(modules: List<Module>) = modules.forEach { module ->
        module.rootScope.definitions.forEach {
            definitions.add(it to module.override)
            root?.registry?.register(it, module.override)
        }
    }

    companion object {
        /**
         * Keyed weakly by scope and shared by every ScopeRegistry, so Scope.registry can look a
         * scope up without knowing which ScopeRegistry created it.
         */
        val registries = WeakHashMap<Scope, InstanceRegistry>()
    }
}
