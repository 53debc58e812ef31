package unnamed

import android.content.Context
import kotlin.jvm.functions.Function1

class ContextFactoryDefinition(private val context: Context) : Function1<KoinContext, Unit> {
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
            koin.makeOptions(
                _createEagerInstance = false,
                _isExternalDefinition = false
            )
        )

        koin.rootScope.save(
            def
        )
    }
}
