/*
 * Binds further names to existing definitions so the module files can refer to them; most entries
 * are plain aliases, while the lambdas below build view models by resolving repositories from the
 * scope.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel

// The scope declarations and definitions that the modules name, joined to the ones that exist.

typealias ScopedViewModel = MovieDetailViewModel
val ScopedViewModelFactory = MovieDetailViewModelFactory.instance

/** DetailFragment's scope. */
object mx {
    val b = ViewModelScopeDeclaration
}

object FilterScopeDeclaration {
    val INSTANCE = ScopedViewModelDefinition
}

object SearchScopeDeclaration {
    /**
     * Unlike the neighbouring entries, this is a ScopeDsl block: running it registers
     * SearchViewModelCreator as a viewModel definition.
     */
    val instance: ScopeDsl.() -> Unit = { viewModel(definition = SearchViewModelCreator) }
}

val FavoritesScopeDefinition = playlistModule
val ChangePasswordScope = ChangePasswordScopeDefinition

val HomeViewModelFactoryDefinition = ViewModelCreator
val playListViewModelDefinition = PlayListViewModelFactory

/**
 * Each call builds a new view model from the scope's repositories; the parameters holder is
 * ignored, so passed arguments have no effect.
 */
val ShowAllMovieViewModelDefinition = { scope: Scope, _: ParametersHolder ->
    ShowAllMovieViewModel(scope.get(MovieRepository2::class, null, null), scope.get(LocalRepository::class, null, null))
}

val homeViewModelDefinition = { scope: Scope, _: ParametersHolder ->
    HomeViewModel(scope.get<MovieRepository2>(MovieRepository2::class, null, null), scope.get<LocalRepository>(LocalRepository::class, null, null))
}

val ProfileViewModelFactory = { scope: Scope, _: ParametersHolder ->
    ProfileViewModel(scope.get(MovieRepository2::class, null, null))
}

/** IframePlayerViewModel's definition (AppModules). */
object DiProviderHolder {
    /**
     * Takes nothing from the scope.
     */
    val INSTANCE = { _: Scope, _: ParametersHolder -> IframePlayerViewModel() }
}

/** The same modules under the names MainApplication lists. */
object NetworkModule {
    val networkModule = appModule
}

object RepositoryModule {
    val repositoryModule = KoinModules.appModule
}
