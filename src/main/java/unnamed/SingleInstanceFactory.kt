package unnamed

class SingleInstanceFactory<T>(
    container: DiContainer,
    beanDefinition: BeanDefinition<T>,
) : InstanceFactory<T>(container, beanDefinition) {
    var instance: T? = null

    override fun resolve(ctx: InstanceContext): T = synchronized(this) {
        // A held instance is returned; otherwise a new one is resolved.
        instance ?: super.resolve(ctx)
    }

    override fun release() {
        // The release callback runs even when no instance exists, with null passed as T.
        beanDefinition.callbacks.onRelease?.invoke(instance as T)
        instance = null
    }

    override fun get(ctx: InstanceContext): T {
        // Checked and set under the same lock as resolve, so two threads create one instance.
        synchronized(this) {
            if (instance == null) {
                instance = resolve(ctx)
            }
        }
        // Throws only if resolve returned null.
        return instance ?: error("Single instance created couldn't return value")
    }
}
