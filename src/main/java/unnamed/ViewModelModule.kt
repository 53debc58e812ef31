package unnamed

import com.evveria.mainapp.main.home.HomeFragment
import com.evveria.mainapp.main.profile.ProfileFragment
import com.evveria.mainapp.main.store.StoreFragment
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel

object ViewModelModule {
    /**
     * Registers ShowAllMovieViewModel in the scope and marks the definition as a view model, so it is
     * obtained through the view model mechanism.
     */
    val declaration: ScopeDsl.() -> Unit = {
        val definition = ShowAllMovieViewModelDefinition
        val definitions = scopeDefinition
        val options = DefinitionOptions(false, false)
        val beanDefinition = BeanDefinition(
            definitions,
            ShowAllMovieViewModel::class,
            null,
            definition,
            2,
            emptyList(),
            options
        )
        definitions.save(beanDefinition)
        beanDefinition.setIsViewModel()
    }

    /**
     * The view models of the root scope, and the scopes of the screens that no other module
     * declares.
     */
    val viewModelModule = module {
        KoinScopeDsl(rootScope).apply(declaration).apply(viewModelsModule)
        viewModel(definition = ViewModelDefinition)
        viewModel(definition = SearchViewModelCreator)
        viewModel(definition = CastViewModelInitializer)
        viewModel { PlayerViewModel(get()) }
        scope(ClassQualifier(HomeFragment::class), ScopedViewModelDefinition)
        scope(ClassQualifier(ProfileFragment::class), ScopedViewModelDefinition)
        scope(ClassQualifier(StoreFragment::class)) { viewModel(definition = ViewModelFactoryDefinition) }
    }
}
