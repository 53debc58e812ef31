/*
 * Koin module that registers three repository types in the module's root scope, each bound to its
 * own provider. The three registrations are identical apart from the registered class and the
 * provider, and each one gets fresh options from makeOptions.
 */
package unnamed

object KoinModules {
    @JvmField
    val appModule = ModuleFactory.createModule(false, false, { module: KoinModule ->
        val remoteFactory = MovieRemoteDataSourceProvider
        // RepositoryFactory is the only provider reached through an instance property; the other
        // two objects are passed in directly.
        val remoteToLocalFactory = RepositoryFactory.instance
        val localFactory = LocalRepositoryFactory

        val remoteScope = module.rootScope
        val remoteOptions = module.makeOptions(false, false)
        DefinitionRegistry.addDefinition(
            remoteScope,
            KoinDefinitionBuilder(remoteScope, MovieRepository::class, null, remoteFactory, 1, emptyList(), remoteOptions, null, null, 384),
            false,
            2
        )
        val remoteToLocalScope = module.rootScope
        val remoteToLocalOptions = module.makeOptions(false, false)
        DefinitionRegistry.addDefinition(
            remoteToLocalScope,
            KoinDefinitionBuilder(remoteToLocalScope, MovieRepository2::class, null, remoteToLocalFactory, 1, emptyList(), remoteToLocalOptions, null, null, 384),
            false,
            2
        )
        // LocalRepository is built by the LocalRepositoryFactory provider.
        val localScope = module.rootScope
        val localOptions = module.makeOptions(false, false)
        DefinitionRegistry.addDefinition(
            localScope,
            KoinDefinitionBuilder(localScope, LocalRepository::class, null, localFactory, 1, emptyList(), localOptions, null, null, 384),
            false,
            2
        )
        Unit
    }, 3)
}
