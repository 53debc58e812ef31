package unnamed

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * RxJavaCallAdapterFactoryのProvider
 */
internal val RxJavaAdapterFactoryProvider: Scope.(ParametersHolder) -> RxJava2CallAdapterFactory =
    {
        RxJava2CallAdapterFactory.create()
    }
