package unnamed

import android.view.View

/**
 * Shared helpers that the screens, the dependency graph and the coroutine pieces call as
 * ViewUtils.x. One section per area.
 */
object ViewUtils {

    // ---------------------------------------------------------------- coroutines

    /** True unless the scope's job has been cancelled or has completed. */
    fun isActive(scope: CoroutineScopeHolder): Boolean =
        scope.coroutineContext[kotlinx.coroutines.Job]?.isActive ?: true

    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    fun handleCoroutineException(context: kotlin.coroutines.CoroutineContext, exception: Throwable) =
        kotlinx.coroutines.handleCoroutineException(context, exception)

    /** The scope's context with [context] added, on Dispatchers.Default when neither names a dispatcher. */
    fun newCoroutineContext(
        scope: CoroutineScopeHolder,
        context: kotlin.coroutines.CoroutineContext
    ): kotlin.coroutines.CoroutineContext {
        val combined = scope.coroutineContext + context
        return if (combined[kotlin.coroutines.ContinuationInterceptor] == null) {
            combined + kotlinx.coroutines.Dispatchers.Default
        } else {
            combined
        }
    }

    fun createChannel(
        capacity: Int,
        onBufferOverflow: kotlinx.coroutines.channels.BufferOverflow
    ): kotlinx.coroutines.channels.Channel<Any?> = kotlinx.coroutines.channels.Channel(capacity, onBufferOverflow)

    /** Runs [block] in a child scope of the caller; returns once the block and all it started are done. */
    suspend fun <R> coroutineScope(block: suspend CoroutineScopeHolder.() -> R): R =
        kotlinx.coroutines.coroutineScope {
            val context = coroutineContext
            object : CoroutineScopeHolder {
                override val coroutineContext: kotlin.coroutines.CoroutineContext = context
            }.block()
        }

    fun checkParallelism(parallelism: Int) =
        require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }

    /** Cancels a channel that a consumer stopped reading, with the consumer's failure as the cause. */
    fun cancelChannel(channel: kotlinx.coroutines.channels.ReceiveChannel<*>, cause: Throwable?) =
        channel.cancel(cause?.let {
            it as? java.util.concurrent.CancellationException
                ?: java.util.concurrent.CancellationException("Channel was consumed, consumer had failed")
                    .apply { initCause(it) }
        })

    /**
     * Hands an element that was never delivered to [onUndeliveredElement]. What that throws comes back
     * wrapped, or is added to [undeliveredElementException] when there already is one.
     */
    @Suppress("UNCHECKED_CAST")
    fun <E> callUndeliveredElementCatchingException(
        onUndeliveredElement: (E) -> Unit,
        element: Any?,
        undeliveredElementException: UndeliveredElementException? = null
    ): UndeliveredElementException? {
        try {
            onUndeliveredElement(element as E)
        } catch (ex: Throwable) {
            if (undeliveredElementException != null && undeliveredElementException.cause !== ex) {
                undeliveredElementException.addSuppressed(ex)
            } else {
                return UndeliveredElementException("Exception in undelivered element handler for $element", ex)
            }
        }
        return undeliveredElementException
    }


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

    /** The id the profile asks user-info with: the device's id, as the server knows a guest by it. */
    fun getUserIdFromContext(context: android.content.Context): String = AppUtils.getDeviceId(context)


    // ---------------------------------------------------------------- episodes and playback

    /**
     * The block of [blockSize] episodes that holds [currentEpisode] (1-based): with 120 episodes,
     * episode 75 is in 51-100. start is the start_position of movie/{id}/episodes.
     */
    fun calculateEpisodeRange(totalEpisode: Int, currentEpisode: Int, blockSize: Int = 50): EpisodeBlock {
        val start = (maxOf(currentEpisode, 1) - 1) / blockSize * blockSize + 1
        return EpisodeBlock(start, maxOf(start, minOf(start + blockSize - 1, totalEpisode)))
    }

    /** A playback_speed label ("0.5x", "1x") as a speed; a label that is not one plays at 1x. */
    fun parseSpeed(label: String): Float =
        label.trim().removeSuffix("x").removeSuffix("X").toFloatOrNull()?.takeIf { it > 0f } ?: 1f

}
