package unnamed

import android.view.View

/**
 * Shared helpers that the screens, the dependency graph and the coroutine pieces call as
 * ViewUtils.x. One section per area.
 */
object ViewUtils {

    // ---------------------------------------------------------------- coroutines


    // ---------------------------------------------------------------- dependency injection

    fun markAsViewModel(definition: BeanDefinition<*>) = markViewModel(definition)

    fun registerDefinition(definition: BeanDefinition<*>) = markViewModel(definition)

    fun declareDefinition(definition: BeanDefinition<*>) = markViewModel(definition)

    fun indexKey(clazz: kotlin.reflect.KClass<*>, qualifier: Qualifier?) = org.koin.core.definition.indexKey(clazz, qualifier)

    fun androidContext(scope: Scope) = scope.getAppContext()

    fun getScope(owner: androidx.lifecycle.LifecycleOwner) = owner.getScope()

    fun <T : androidx.lifecycle.ViewModel> getViewModel(
        owner: androidx.lifecycle.ViewModelStoreOwner, clazz: kotlin.reflect.KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?
    ) = owner.getViewModel(clazz, qualifier, parameters)

    fun <T : androidx.lifecycle.ViewModel> getViewModel(
        scope: Scope, owner: androidx.lifecycle.ViewModelStoreOwner, clazz: kotlin.reflect.KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?
    ) = scope.getViewModel(owner, clazz, qualifier, parameters)

    fun <T : androidx.lifecycle.ViewModel> getViewModelFromScope(
        scope: Scope, owner: androidx.lifecycle.ViewModelStoreOwner, clazz: kotlin.reflect.KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?
    ) = scope.getViewModel(owner, clazz, qualifier, parameters)

    fun <T : androidx.lifecycle.ViewModel> getScopedViewModel(
        scope: Scope, owner: androidx.lifecycle.ViewModelStoreOwner, clazz: kotlin.reflect.KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?
    ) = scope.getViewModel(owner, clazz, qualifier, parameters)

    fun <T : androidx.lifecycle.ViewModel> getSharedViewModel(
        fragment: androidx.fragment.app.Fragment, clazz: kotlin.reflect.KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?
    ) = fragment.getSharedViewModel(clazz, qualifier, parameters)


    // ---------------------------------------------------------------- views

    // The (View, Boolean) setters below take a "gone" flag, as their callers pass it: true hides
    // the view (GONE), false shows it.
    fun setVisible(view: View, gone: Boolean) = setGone(view, gone)

    fun setHidden(view: View, hidden: Boolean) = setGone(view, hidden)

    fun setGone(view: View, gone: Boolean) {
        view.visibility = if (gone) View.GONE else View.VISIBLE
    }

    fun hideIf(view: View, condition: Boolean) = setGone(view, condition)

    fun updateVisibility(view: View, gone: Boolean) = setGone(view, gone)

    fun applyVisibility(view: View, gone: Boolean) = setGone(view, gone)

    /** Flips a view: a visible one is hidden, a hidden one shown. */
    fun toggleVisibility(view: View, isCurrentlyVisible: Boolean) = setGone(view, isCurrentlyVisible)

    fun show(view: View) = setGone(view, false)

    fun hide(view: View) = setGone(view, true)

    fun visible(view: View) = show(view)

    fun gone(view: View) = hide(view)

    fun showView(view: View) = show(view)

    fun hideView(view: View) = hide(view)

    fun setClickListener(view: View, listener: View.OnClickListener?) = view.setOnClickListener(listener)


    // ---------------------------------------------------------------- device and user


    // ---------------------------------------------------------------- episodes and playback

}
