package unnamed

import com.evveria.mainapp.main.filter.FilterFragment

/**
 * Dependency module that declares the scope of [FilterFragment].
 */
object FilterModules {
    @JvmField
    val module: Module = ModuleFactory.module {
        // Scoped definitions live as long as a FilterFragment scope instance.
        scope(ClassQualifier(FilterFragment::class), FilterScopeDeclaration.INSTANCE)
    }
}
