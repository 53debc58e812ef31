/*
 * Builds the application's dependency module, registering each provider as a singleton definition;
 * AppModule exposes the same module value so it can be loaded by reference.
 */
package unnamed

val appModule = createModule {
    single(definition = AdapterScanner.INSTANCE)
    single(definition = RxJavaAdapterFactoryProvider)
    single(definition = AppInterceptorProvider())
    single(definition = HttpLoggingInterceptorProvider)
    single(definition = HttpCacheFactory)
    single(definition = OkHttpClientDefinition)
    single(definition = RetrofitProvider)
    single(definition = ApiServiceProvider)
    single(definition = RequestHeaderProviderDefinition)
    single(definition = RxSchedulersFactory.instance)
}

/** MainApplication's holder of [appModule]. */
object AppModule {
    val module = appModule
}
