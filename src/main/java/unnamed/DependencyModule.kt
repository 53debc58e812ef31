/*
 * Builds the dependency module once from DependencyModuleDefinition and exposes it as a static
 * field.
 */
package unnamed

object DependencyModule {
    @JvmField
    val dependencyModule: Module = module(moduleDeclaration = DependencyModuleDefinition)
}
