/*
 * Holds a DI module whose definition, run by createModule, binds FavoritesScopeDefinition to a
 * class qualifier for FavoritesFragment.
 */
package unnamed

import com.evveria.mainapp.main.favorites.FavoritesFragment

object FavoritesModule {
    val module: DiModule = createModule(false, false, FavoritesModuleDefinition)

    private object FavoritesModuleDefinition : (DiModule) -> Unit {
        override operator fun invoke(module: DiModule) {
            module.bindScope(
                ClassQualifier(FavoritesFragment::class),
                FavoritesScopeDefinition
            )
        }
    }
}
