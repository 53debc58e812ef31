package unnamed

import android.content.Context

class ContextFactoryDefinition(val context: Context) : Function1<KoinContext, Unit> {
    override fun invoke(koin: KoinContext) {
        val def = KoinBeanDefinition<Context>(
            koin.rootScope,
            Context::class,
            null,
            { _, _ ->
                context
            },
            1,
            emptyList(),
            koin.createOptions(
                _createEagerInstance = false,
                _isExternalDefinition = false
            )
        )

        koin.rootScope.save(
            def
        )
    }
}
